// Stand-in for PDFViewPager (not served here).
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/** One page per PDF page of fileName (in the cache directory); a single page naming the file when it can't be rendered. */
public class PDFPagerAdapter extends PagerAdapter {
    private final Context context;
    private final String fileName;
    private PdfRenderer renderer;

    public PDFPagerAdapter(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(context.getCacheDir(), fileName),
                        ParcelFileDescriptor.MODE_READ_ONLY));
                if (renderer.getPageCount() == 0) close();
            } catch (Exception | LinkageError e) {
                renderer = null;
            }
        }
    }

    @Override
    public int getCount() {
        // An unreadable or empty file counts as one page in this stub, whereas the library's
        // adapter counts no pages for it.
        return renderer != null ? renderer.getPageCount() : 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = renderer != null ? renderPage(position) : null;
        if (page == null) {
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.BLACK);
            text.setText(fileName);
            page = text;
        }
        container.addView(page);
        return page;
    }

    private View renderPage(int position) {
        try (PdfRenderer.Page pdfPage = renderer.openPage(position)) {
            int width = context.getResources().getDisplayMetrics().widthPixels;
            int height = width * pdfPage.getHeight() / pdfPage.getWidth();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            // Pages here are plain ImageViews, without the pinch zoom that the library's adapter
            // gives each page.
            ImageView image = new ImageView(context);
            image.setAdjustViewBounds(true);
            image.setImageBitmap(bitmap);
            return image;
        } catch (Exception | LinkageError e) {
            return null;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void close() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
    }
}
