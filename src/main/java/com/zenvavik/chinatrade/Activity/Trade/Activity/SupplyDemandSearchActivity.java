/*
 * Collects search filters for supply and demand listings and returns them to the caller. The B and
 * S buttons set a single side letter. Each variety chip toggles between selected and unselected
 * using a 0/1 tag, and chips 1 to 8 also add or remove a variety code in varietyarrlist. Two text
 * fields hold a lower and an upper price. Reset puts the side and every chip back to the
 * unselected look and clears the tags, the side and the code list. Confirm either closes without a
 * result when nothing was chosen, or returns the side, both price strings and the code list with
 * result code 110.
 */
package com.zenvavik.chinatrade.Activity.Trade.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvavik.chinatrade.R;

import java.util.ArrayList;

public class SupplyDemandSearchActivity extends Activity {

    /**
     * All nine variety chips share one look: orange background with white text when selected,
     * tradeBackground with black text when not.
     */
    private TextView cofirmText,
            varietyText1, varietyText2, varietyText3, varietyText4, varietyText5,
            varietyText6, varietyText7, varietyText8, varietyText9, resetText;
    private TextView bTextview, sTextview;
    private EditText priceBottomEdit, priceTopEdit;
    /**
     * Holds the codes of the selected chips in tap order. Each code appears at most once, because
     * its chip's tag decides whether a tap adds or removes it.
     */
    private ArrayList<String> varietyarrlist = new ArrayList<>();
    /**
     * Each tag is 0 for an unselected chip and 1 for a selected one. tagN belongs to varietyTextN
     * and flips on every tap of that chip.
     */
    public int tag1, tag2, tag3, tag4, tag5, tag6, tag7, tag8, tag9;
    private ImageView backImg;
    /**
     * Holds "B" or "S" after a side is tapped, an empty string after reset, and null until either
     * happens. Sent as the "bs" extra.
     */
    private String bsString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_supplydemandsearch);

        //设置状态栏字体深浅
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        ButterKnife.bind(this);

        // Views must be found before initListener() attaches handlers to them.
        initView();
        initListener();
    }

    private void initView() {

        backImg = (ImageView) findViewById(R.id.back_image);
        backImg.setOnClickListener(v -> finish());

        bTextview = (TextView) findViewById(R.id.b_text);
        sTextview = (TextView) findViewById(R.id.s_text);

        priceBottomEdit = (EditText) findViewById(R.id.bottomprice_edit);
        priceTopEdit = (EditText) findViewById(R.id.topprice_edit);

        varietyText1 = (TextView) findViewById(R.id.variety_text1);
        varietyText2 = (TextView) findViewById(R.id.variety_text2);
        varietyText3 = (TextView) findViewById(R.id.variety_text3);
        varietyText4 = (TextView) findViewById(R.id.variety_text4);
        varietyText5 = (TextView) findViewById(R.id.variety_text5);
        varietyText6 = (TextView) findViewById(R.id.variety_text6);
        varietyText7 = (TextView) findViewById(R.id.variety_text7);
        varietyText8 = (TextView) findViewById(R.id.variety_text8);
        varietyText9 = (TextView) findViewById(R.id.variety_text9);

        resetText = (TextView) findViewById(R.id.reset_text);
        cofirmText = (TextView) findViewById(R.id.comfirm_text);
    }

    /**
     * Backgrounds use colour resource ids; text colours are Color.WHITE and Color.BLACK.
     */
    @SuppressLint("ResourceAsColor")
    private void initListener() {

        // Tapping B selects it and deselects S. Tapping it again keeps it selected, so only reset
        // can clear the side.
        bTextview.setOnClickListener(v -> {
            bTextview.setBackgroundResource(R.color.orange);
            bTextview.setTextColor(Color.WHITE);

            sTextview.setBackgroundResource(R.color.tradeBackground);
            sTextview.setTextColor(Color.BLACK);

            bsString = "B";

        });

        // Mirrors the B handler with the roles swapped.
        sTextview.setOnClickListener(v -> {
            sTextview.setBackgroundResource(R.color.orange);
            sTextview.setTextColor(Color.WHITE);

            bTextview.setBackgroundResource(R.color.tradeBackground);
            bTextview.setTextColor(Color.BLACK);

            bsString = "S";

        });

        varietyText1.setOnClickListener(v -> {
            // The first tap selects the chip and appends its code. The next tap restores the plain
            // look and removes the code by value with ArrayList.remove(Object). For example,
            // tapping chip 1, chip 3, then chip 1 again leaves the list as ["2106"].
            if (tag1 == 0) {
                varietyText1.setBackgroundResource(R.color.orange);
                varietyText1.setTextColor(Color.WHITE);
                tag1 = 1;
                varietyarrlist.add("2102");

            } else {
                varietyText1.setBackgroundResource(R.color.tradeBackground);
                varietyText1.setTextColor(Color.BLACK);
                tag1 = 0;
                varietyarrlist.remove("2102");
            }
        });

        // Chips 2 to 8 repeat chip 1's toggle with codes 2103, 2106, 2107, 2108, 2109, 2110 and
        // 2111 respectively.
        varietyText2.setOnClickListener(v -> {
            if (tag2 == 0) {
                varietyText2.setBackgroundResource(R.color.orange);
                varietyText2.setTextColor(Color.WHITE);
                tag2 = 1;
                varietyarrlist.add("2103");
            } else {
                varietyText2.setBackgroundResource(R.color.tradeBackground);
                varietyText2.setTextColor(Color.BLACK);
                tag2 = 0;
                varietyarrlist.remove("2103");
            }
        });

        // The codes jump from 2103 to 2106 here, so no formula turns a chip number into its code.
        // Map them from this list, not by arithmetic.
        varietyText3.setOnClickListener(v -> {
            if (tag3 == 0) {
                varietyText3.setBackgroundResource(R.color.orange);
                varietyText3.setTextColor(Color.WHITE);
                tag3 = 1;
                varietyarrlist.add("2106");
            } else {
                varietyText3.setBackgroundResource(R.color.tradeBackground);
                varietyText3.setTextColor(Color.BLACK);
                tag3 = 0;
                varietyarrlist.remove("2106");

            }
        });

        varietyText4.setOnClickListener(v -> {
            if (tag4 == 0) {
                varietyText4.setBackgroundResource(R.color.orange);
                varietyText4.setTextColor(Color.WHITE);
                tag4 = 1;
                varietyarrlist.add("2107");
            } else {
                varietyText4.setBackgroundResource(R.color.tradeBackground);
                varietyText4.setTextColor(Color.BLACK);
                tag4 = 0;
                varietyarrlist.remove("2107");

            }
        });

        varietyText5.setOnClickListener(v -> {
            if (tag5 == 0) {
                varietyText5.setBackgroundResource(R.color.orange);
                varietyText5.setTextColor(Color.WHITE);
                tag5 = 1;
                varietyarrlist.add("2108");
            } else {
                varietyText5.setBackgroundResource(R.color.tradeBackground);
                varietyText5.setTextColor(Color.BLACK);
                tag5 = 0;
                varietyarrlist.remove("2108");

            }
        });

        varietyText6.setOnClickListener(v -> {
            if (tag6 == 0) {
                varietyText6.setBackgroundResource(R.color.orange);
                varietyText6.setTextColor(Color.WHITE);
                tag6 = 1;
                varietyarrlist.add("2109");
            } else {
                varietyText6.setBackgroundResource(R.color.tradeBackground);
                varietyText6.setTextColor(Color.BLACK);
                tag6 = 0;
                varietyarrlist.remove("2109");

            }
        });

        varietyText7.setOnClickListener(v -> {
            if (tag7 == 0) {
                varietyText7.setBackgroundResource(R.color.orange);
                varietyText7.setTextColor(Color.WHITE);
                tag7 = 1;
                varietyarrlist.add("2110");
            } else {
                varietyText7.setBackgroundResource(R.color.tradeBackground);
                varietyText7.setTextColor(Color.BLACK);
                tag7 = 0;
                varietyarrlist.remove("2110");

            }
        });

        varietyText8.setOnClickListener(v -> {
            if (tag8 == 0) {
                varietyText8.setBackgroundResource(R.color.orange);
                varietyText8.setTextColor(Color.WHITE);
                tag8 = 1;
                varietyarrlist.add("2111");
            } else {
                varietyText8.setBackgroundResource(R.color.tradeBackground);
                varietyText8.setTextColor(Color.BLACK);
                tag8 = 0;
                varietyarrlist.remove("2111");

            }
        });

        varietyText9.setOnClickListener(v -> {
            if (tag9 == 0) {
                varietyText9.setBackgroundResource(R.color.orange);
                varietyText9.setTextColor(Color.WHITE);
                tag9 = 1;

            } else {
                varietyText9.setBackgroundResource(R.color.tradeBackground);
                varietyText9.setTextColor(Color.BLACK);
                tag9 = 0;
            }
        });

        // Restores the unselected look on both sides and all nine chips and zeroes every tag, so
        // the next tap on any chip selects it again. The two price fields keep their text.
        resetText.setOnClickListener(v -> {

            bTextview.setBackgroundResource(R.color.tradeBackground);
            bTextview.setTextColor(Color.BLACK);

            sTextview.setBackgroundResource(R.color.tradeBackground);
            sTextview.setTextColor(Color.BLACK);

            varietyText1.setBackgroundResource(R.color.tradeBackground);
            varietyText1.setTextColor(Color.BLACK);
            varietyText2.setBackgroundResource(R.color.tradeBackground);
            varietyText2.setTextColor(Color.BLACK);
            varietyText3.setBackgroundResource(R.color.tradeBackground);
            varietyText3.setTextColor(Color.BLACK);
            varietyText4.setBackgroundResource(R.color.tradeBackground);
            varietyText4.setTextColor(Color.BLACK);
            varietyText5.setBackgroundResource(R.color.tradeBackground);
            varietyText5.setTextColor(Color.BLACK);
            varietyText6.setBackgroundResource(R.color.tradeBackground);
            varietyText6.setTextColor(Color.BLACK);
            varietyText7.setBackgroundResource(R.color.tradeBackground);
            varietyText7.setTextColor(Color.BLACK);
            varietyText8.setBackgroundResource(R.color.tradeBackground);
            varietyText8.setTextColor(Color.BLACK);
            varietyText9.setBackgroundResource(R.color.tradeBackground);
            varietyText9.setTextColor(Color.BLACK);
            tag1 = 0;
            tag2 = 0;
            tag3 = 0;
            tag4 = 0;
            tag5 = 0;
            tag6 = 0;
            tag7 = 0;
            tag8 = 0;
            tag9 = 0;
            // Set to an empty string, not null. The confirm check tests for null, so after a reset
            // confirm sends a result instead of just closing.
            bsString = "";   //不传参数
            if (null != varietyarrlist) {
                // Emptying the list matches the zeroed tags, so a later tap on any chip adds its
                // code again exactly once.
                varietyarrlist.clear();
            }
        });

        cofirmText.setOnClickListener(v -> {
            // Closing without a result needs all four conditions: no side ever tapped, no chip
            // code selected, and both price fields empty. If any one filter is set, confirm sends
            // the full result.
            if (bsString == null && varietyarrlist.isEmpty() && priceBottomEdit.getText().toString().equals("") && priceTopEdit.getText().toString().equals("")) {
                finish();
            } else {

                Intent intentBe = new Intent();
                intentBe.putExtra("bs", bsString);
                // Prices go out as raw text, possibly empty. They are not parsed as numbers and
                // not checked against each other.
                intentBe.putExtra("price_bottom", priceBottomEdit.getText().toString());
                intentBe.putExtra("price_top", priceTopEdit.getText().toString());
                // For example, after tapping B and chips 2 and 5 and typing 10 as the lower price,
                // the caller gets bs "B", price_bottom "10", price_top "" and varietyID ["2103",
                // "2108"].
                intentBe.putStringArrayListExtra("varietyID", varietyarrlist);
                // Filters come back with result code 110. Leaving through back or through the
                // early-finish branch sets no result.
                setResult(110, intentBe);
                finish();
            }

        });

    }

}
