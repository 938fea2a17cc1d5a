/*
 * Models a three-level tree for a picker: AreaJsonBean holds a list of CityBean, which holds a
 * list of AreaBean. Each level returns its name from getPickerViewText as the text shown for that
 * option. Fields are only read here, so unset ones come back as null.
 */
package com.zenvavik.chinatrade.Bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class AreaJsonBean implements IPickerViewData {

    private String name;
    private String value;
    private List<CityBean> children;

    public List<CityBean> getChildren() {
        return children;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean implements IPickerViewData {

        private String name;
        private String value;
        private List<AreaBean> children;

        /**
         * Null when the entry had no nested list, so callers that iterate it need a null check
         * first.
         */
        public List<AreaBean> getChildren() {
            return children;
        }

        @Override
        public String getPickerViewText() {
            return name;
        }

        public static class AreaBean implements IPickerViewData {

            private String name;
            private String value;

            public String getValue() {
                return value;
            }

            @Override
            public String getPickerViewText() {
                return name;
            }
        }
    }
}
