/*
 * Downloads a PDF from the URL passed in the "detailUrl" extra and shows it in a pager.
 * RemotePDFViewPager starts the download when it is created and reports back to this activity
 * through the DownloadFile.Listener callbacks. A progress view stays up until onSuccess puts the
 * pager in its place.
 */
package com.zenvavik.chinatrade.Activity.My.Activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavik.chinatrade.R;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

import java.net.HttpURLConnection;
import java.net.URL;

public class htDetailActivity extends Activity implements DownloadFile.Listener {
    public static final String SAMPLE_FILE = "sample.pdf";
    public static final int PERMISSION_CODE = 42042;
    private String cacheUrl = "";
    private FrameLayout fl;
    private LinearLayout ll;
    private ImageView backImg;
    private TextView textView;
    private LinearLayout llProgress;

    private URL url;
    private HttpURLConnection urlConnection;
    private String pdfName = "error";
    private PDFViewPager pdfView;
    private PDFPagerAdapter adapter;
    private RemotePDFViewPager remotePDFViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        ll = (LinearLayout) findViewById(R.id.ll);
        fl = (FrameLayout) findViewById(R.id.fl);
        backImg = (ImageView) this.findViewById(R.id.back_image);
        textView = (TextView) findViewById(R.id.textView);
        llProgress = (LinearLayout) findViewById(R.id.ll_progress);

        // Starts with the progress view shown and the content container hidden.
        llProgress.setVisibility(View.VISIBLE);
        ll.setVisibility(View.GONE);
        backImg.setVisibility(View.VISIBLE);

        backImg.setOnClickListener(v -> {
            finish();
        });


        String detailUrl = getIntent().getStringExtra("detailUrl");
        //直接从服务端读取url
        remotePDFViewPager = new RemotePDFViewPager(this, detailUrl, this);
        remotePDFViewPager.setId(R.id.pdfViewPager);

    }

    @Override
    public void onSuccess(String url, String destinationPath) {

        // The adapter opens the downloaded file by the name extracted from the URL.
        adapter = new PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(url));
        remotePDFViewPager.setAdapter(adapter);
        // Removes whatever ll held, then places the pager in it at full width.
        ll.removeAllViewsInLayout();
        ll.addView(remotePDFViewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        llProgress.setVisibility(View.GONE);
        ll.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(Exception e) {

        // On failure the progress view stays visible and the error is only printed.
        e.printStackTrace();
    }

    @Override
    public void onProgressUpdate(int progress, int total) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter exists only after a successful download, which is why it is checked for null
        // before closing.
        if (adapter != null) {
            adapter.close();
        }
    }
}
