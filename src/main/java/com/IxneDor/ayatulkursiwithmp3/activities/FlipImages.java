/*
 * Shows a verse as pages the user flips through, choosing one of three page sets from the
 * "language" extra of the launching intent. onCreate builds a FlipViewController and gives it
 * either MyBaseAdapter, which pairs verse images with string-resource translations, or
 * MyBaseAdapterUrdu in Urdu or Arabic mode. Each adapter keeps its pages in a static list that its
 * constructor empties and refills. getView fills one page at a time with bitmaps loaded from
 * assets. The activity forwards onResume and onPause to the flip view.
 */
package com.IxneDor.ayatulkursiwithmp3.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.IxneDor.ayatulkursiwithmp3.R;
import com.aphidmobile.flip.FlipViewController;
import com.aphidmobile.utils.IO;

import java.util.ArrayList;
import java.util.List;

public class FlipImages extends AppCompatActivity
{
    /**
     * Static, so it keeps the value from an earlier launch when the intent carries no extras.
     */
    static String Language;
    static String para = "1";
    private FlipViewController flipView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the pages are being read.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            Language = bundle.getString("language");
        }
        flipView = new FlipViewController(this);
        // Only the exact, case-sensitive values "urdu" and "arabic" are matched; any other value
        // gets the string-resource adapter.
        if (Language.equals("urdu"))
        {
            flipView.setAdapter(new MyBaseAdapterUrdu(this, false));
        }
        else if (Language.equals("arabic"))
        {
            // Arabic mode reuses the image adapter with isArabic true, which fills all six image
            // slots with verse images instead of translations.
            flipView.setAdapter(new MyBaseAdapterUrdu(this, true));
        }
        else
        {
            flipView.setAdapter(new MyBaseAdapter(this));
        }


        // The flip view is the whole content; no layout resource is inflated for the activity
        // itself.
        setContentView(flipView);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The flip view learns of resume and pause only through these forwards, so they must stay
        // tied to the activity lifecycle.
        flipView.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        flipView.onPause();
    }

    private static class MyBaseAdapter extends BaseAdapter
    {
        /**
         * One flipped page: three asset image names and the string resource ids of their
         * translations, paired by position (imageFilename with translation, imageFilename2 with
         * translation2, and so on).
         */
        private static class Data
        {
            public String imageFilename, imageFilename2, imageFilename3;
            public int translation, translation2, translation3;

            private Data(String imageFilename, String imageFilename2, String imageFilename3, int translation, int translation2, int translation3)
            {
                this.imageFilename = imageFilename;
                this.imageFilename2 = imageFilename2;
                this.imageFilename3 = imageFilename3;
                this.translation = translation;
                this.translation2 = translation2;
                this.translation3 = translation3;
            }
        }

        /**
         * Static, so every instance shares this list. Because the constructor empties it before
         * adding, the page count stays at three however many times the activity is created.
         */
        private static List<Data> IMG_DESCRIPTIONS = new ArrayList<>();

        private LayoutInflater inflater;

        private MyBaseAdapter(Context context)
        {
            inflater = LayoutInflater.from(context);
            while (IMG_DESCRIPTIONS.size() > 0)
            {
                IMG_DESCRIPTIONS.remove(0);
            }
            IMG_DESCRIPTIONS.add(new Data("bismillah.png", "ayatulkursi_1.png", "ayatulkursi_2.png",
                    R.string.et_bismillah, R.string.et1, R.string.et2));
            IMG_DESCRIPTIONS.add(new Data("ayatulkursi_3.png", "ayatulkursi_4.png", "ayatulkursi_5.png",
                    R.string.et3, R.string.et4, R.string.et5));
            // The last page ends with the opening line's image and translation again.
            IMG_DESCRIPTIONS.add(new Data("ayatulkursi_6.png", "ayatulkursi_7.png", "bismillah.png",
                    R.string.et6, R.string.et7, R.string.et_bismillah));
        }

        @Override
        public int getCount()
        {
            return IMG_DESCRIPTIONS.size();
        }

        @Override
        public Object getItem(int i)
        {
            // The position itself serves as the item; the page content comes only through getView.
            return i;
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup)
        {
            // A recycled page view is reused as it is, and all six of its children are refilled
            // below.
            if (view == null)
            {
                view = inflater.inflate(R.layout.flip_images2_translation, null);
            }

            // Each call reads all three bitmaps from assets again; nothing is cached between
            // flips.
            Data data = IMG_DESCRIPTIONS.get(i);

            ((ImageView) view.findViewById(R.id.iv1)).setImageBitmap(IO.readBitmap(inflater.getContext().getAssets(), data.imageFilename));
            ((ImageView) view.findViewById(R.id.iv2)).setImageBitmap(IO.readBitmap(inflater.getContext().getAssets(), data.imageFilename2));
            ((ImageView) view.findViewById(R.id.iv3)).setImageBitmap(IO.readBitmap(inflater.getContext().getAssets(), data.imageFilename3));
            ((TextView) view.findViewById(R.id.tv1)).setText(data.translation);
            ((TextView) view.findViewById(R.id.tv2)).setText(data.translation2);
            ((TextView) view.findViewById(R.id.tv3)).setText(data.translation3);

            return view;
        }
    }

    private static class MyBaseAdapterUrdu extends BaseAdapter
    {
        /**
         * Same shape as the text adapter's Data, but the translation fields hold asset image names
         * rather than resource ids.
         */
        private static class Data
        {
            public String imageFilename, imageFilename2, imageFilename3;
            public String translation, translation2, translation3;

            private Data(String imageFilename, String imageFilename2, String imageFilename3, String translation, String translation2, String translation3)
            {
                this.imageFilename = imageFilename;
                this.imageFilename2 = imageFilename2;
                this.imageFilename3 = imageFilename3;
                this.translation = translation;
                this.translation2 = translation2;
                this.translation3 = translation3;
            }
        }

        /**
         * Shared by every instance and by both Urdu and Arabic mode, so each constructor call
         * replaces whatever the other mode left.
         */
        private static List<Data> IMG_DESCRIPTIONS = new ArrayList<>();

        private LayoutInflater inflater;

        private MyBaseAdapterUrdu(Context context, boolean isArabic)
        {
            inflater = LayoutInflater.from(context);
            while (IMG_DESCRIPTIONS.size() > 0)
            {
                IMG_DESCRIPTIONS.remove(0);
            }
            // Urdu mode: three pages, each pairing a verse image with the translation image of the
            // same number, e.g. ayatulkursi_3.png with 3.png.
            if (!isArabic)
            {
                IMG_DESCRIPTIONS.add(new Data("bismillah.png", "ayatulkursi_1.png", "ayatulkursi_2.png",
                        "bismillah_translation.png", "1.png", "2.png"));
                IMG_DESCRIPTIONS.add(new Data("ayatulkursi_3.png", "ayatulkursi_4.png", "ayatulkursi_5.png",
                        "3.png", "4.png", "5.png"));
                IMG_DESCRIPTIONS.add(new Data("ayatulkursi_6.png", "ayatulkursi_7.png", "bismillah.png",
                        "6.png", "7.png", "bismillah_translation.png"));
            }
            else
            {
                // Arabic mode: two pages of six verse images. Fields take them in argument order,
                // so on page one iv1, iv2 and iv3 get bismillah, 2 and 4, and iv11, iv22 and iv33
                // get 1, 3 and 5.
                IMG_DESCRIPTIONS.add(new Data("bismillah.png", "ayatulkursi_2.png", "ayatulkursi_4.png",
                        "ayatulkursi_1.png", "ayatulkursi_3.png", "ayatulkursi_5.png"));
                IMG_DESCRIPTIONS.add(new Data("ayatulkursi_6.png", "bismillah.png", "ayatulkursi_2.png",
                        "ayatulkursi_7.png", "ayatulkursi_1.png", "ayatulkursi_3.png"));
            }
        }

        @Override
        public int getCount()
        {
            return IMG_DESCRIPTIONS.size();
        }

        @Override
        public Object getItem(int i)
        {
            return i;
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup)
        {
            if (view == null)
            {
                // Inflates a different layout from the text adapter, one that has image views
                // iv11, iv22 and iv33 in place of text views.
                view = inflater.inflate(R.layout.flip_images_urdu_translation, null);
            }

            // The three translation names are loaded into iv11, iv22 and iv33 with the same asset
            // loader as the verse images.
            Data data = IMG_DESCRIPTIONS.get(i);

            ((ImageView) view.findViewById(R.id.iv1)).setImageBitmap(IO.readBitmap(inflater.getContext().getAssets(), data.imageFilename));
            ((ImageView) view.findViewById(R.id.iv2)).setImageBitmap(IO.readBitmap(inflater.getContext().getAssets(), data.imageFilename2));
            ((ImageView) view.findViewById(R.id.iv3)).setImageBitmap(IO.readBitmap(inflater.getContext().getAssets(), data.imageFilename3));
            ((ImageView) view.findViewById(R.id.iv11)).setImageBitmap(IO.readBitmap(inflater.getContext().getAssets(), data.translation));
            ((ImageView) view.findViewById(R.id.iv22)).setImageBitmap(IO.readBitmap(inflater.getContext().getAssets(), data.translation2));
            ((ImageView) view.findViewById(R.id.iv33)).setImageBitmap(IO.readBitmap(inflater.getContext().getAssets(), data.translation3));

            return view;
        }
    }

}
