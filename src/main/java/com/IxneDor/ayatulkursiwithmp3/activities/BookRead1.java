/*
 * Copies a PDF bundled in the app's assets to a fixed external-storage path, then hands it to
 * whatever app can view PDFs. onCreate shows a wait toast and calls copyAssets, which streams the
 * asset through copyFile and calls OpenFile only if the copy succeeds. A failed copy shows a
 * storage toast and finishes the activity. OpenFile falls back to adobeReaderDownload when no
 * viewer app exists.
 */
package com.IxneDor.ayatulkursiwithmp3.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.IxneDor.ayatulkursiwithmp3.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BookRead1 extends Activity
{
   /**
    * copyAssets writes to this path and OpenFile opens it, so both must use the same value.
    */
   String FILE_PATH = "/sdcard/KQ.pdf";
   
   
   
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.book_read1);
      overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
      
      Toast toast = Toast.makeText(this, "Please Wait...", Toast.LENGTH_LONG);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
      // Runs on the main thread, so the copy completes before onCreate returns.
      copyAssets();
   }
   
   private void copyAssets()
   {
      AssetManager assetManager = getAssets();
      try
      {
         assetManager.list("");
      }
      catch (IOException e)
      {
         
      }
      
      // The streams close on an I/O error too.
      try (InputStream in = assetManager.open("KQ.pdf");
           OutputStream out = new FileOutputStream(FILE_PATH))
      {
         copyFile(in, out);
         in.close();
         out.flush();
         out.close();
         
         // Reached only when the whole copy succeeded; any IOException jumps to the catch instead.
         OpenFile();
         
      }
      catch (IOException e)
      {
         
         Toast toast1 = Toast.makeText(this, "Please Create The Some Space In SD Card", Toast.LENGTH_LONG);
         toast1.setGravity(Gravity.CENTER, 0, 0);
         toast1.show();
         finish();
      }
   }
   
   private void copyFile(InputStream in, OutputStream out) throws IOException
   {
      byte[] buffer = new byte[1024];
      
      int read;
      
      // read returns -1 only at end of stream. Each pass writes just the bytes read, so a
      // 2500-byte file goes out as 1024, 1024 and 452 bytes.
      while ((read = in.read(buffer)) != -1)
      {
         out.write(buffer, 0, read);
      }
   }
   
   public void OpenFile()
   {
      
      File file = new File(FILE_PATH);
      
      // If the file is missing, nothing happens and no message is shown.
      if (file.exists())
      {
         Uri path = Uri.fromFile(file);
         Intent objIntent = new Intent(Intent.ACTION_VIEW);
         objIntent.setDataAndType(path, "application/pdf");
         objIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         try
         {
            startActivity(objIntent);
         }
         catch (ActivityNotFoundException e)
         {
            Toast toast = Toast.makeText(this, "No Application Available to View PDF. Please Download Adobe Reader First. thanks", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            adobeReaderDownload();
         }
         
      }
      
   }
   
   public void adobeReaderDownload()
   {
      try
      {
         startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.adobe.reader")));
      }
      catch (android.content.ActivityNotFoundException anfe1)
      {
         // Used when no app handles the store scheme above; this second start is not inside a try.
         startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.adobe.reader")));
      }
   }
   
   @Override
   protected void onPause()
   {
      super.onPause();
      // The activity closes as soon as another one, such as the viewer, covers it, so a later
      // launch copies the file again.
      this.finish();
   }
   
}
