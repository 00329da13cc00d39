/*
 * Fragment that plays a recitation through TilawatService and shows its progress and the music
 * volume on two seek bars. Pressing play reads the static language and state flags to decide
 * whether to offer a voice list, offer a two-item English list, or send another start request. The
 * voice list's adapter is given this fragment as its ListenPresenter, and onPlay dismisses that
 * list, starts the service in the foreground and registers the broadcast receiver. The receiver
 * moves the progress bar on each update and removes itself when told to, while the stop button and
 * onDestroyView also unregister it. Because the flags are static, they outlast the fragment and
 * decide how a rebuilt view restores itself.
 */
package com.IxneDor.ayatulkursiwithmp3.fragments;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.IxneDor.ayatulkursiwithmp3.R;
import com.IxneDor.ayatulkursiwithmp3.adapters.DialogAdapter;
import com.IxneDor.ayatulkursiwithmp3.callbacks.ListenPresenter;
import com.IxneDor.ayatulkursiwithmp3.models.DialogModel;
import com.IxneDor.ayatulkursiwithmp3.moreapps.MoreAppsLibrary;
import com.IxneDor.ayatulkursiwithmp3.services.TilawatService;
import com.IxneDor.ayatulkursiwithmp3.utils.views.VerticalSeekBar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class Listen extends Fragment implements View.OnClickListener ,ListenPresenter{

    /**
     * Slider for the music stream volume; its range and starting position come from initBar.
     */
    VerticalSeekBar verticalSeekBar = null;
    AudioManager mgr = null;
    Context context;
    View view = null;
    Button btnPlay;
    /**
     * Static, so it points at the progress bar of the most recently built view; the receiver
     * writes positions through this field.
     */
    public static SeekBar seekBar;
    /**
     * Loop choice passed in through onPlay; being static, it keeps the last value across fragment
     * instances.
     */
    public static boolean isLoop;

    /**
     * Static state shared by every instance. flag_lang is 0 for Arabic or 2 for Arabic with
     * English, and flag_voice is the chosen voice position. The three flag_audio values are only
     * read here, and their 0, 1 or 2 picks which play branch runs. These values survive a rebuilt
     * view, and the radio restore and receiver registration at the end of PlayInitiallize depend
     * on that.
     */
    public static int flag_voice = 0,
            flag_lang = 0,
            flag_audio_isPauseArabic = 0,
            flag_audio_isPauseUrdu = 0,
            flag_audio_isPauseEnglish = 0;
    public LocalBroadcastManager mLocalBroadcastManagerListen;
    /**
     * A single receiver reused for every registration. It is removed by the stop button, by
     * onDestroyView and by its own UnRegisterBroadCast action.
     */
    public BroadcastReceiver broadcastReceiver;
    /**
     * Actions the receiver listens for; the filter is rebuilt with the same two actions on each
     * voice choice.
     */
    IntentFilter filter;
    /**
     * The voice list dialog, kept in a field so onPlay can dismiss it; it stays null until the
     * play button has shown the list once.
     */
    AlertDialog dialog;


    public static final Listen newInstance(String value) {
        Listen f = new Listen();
        Bundle bundle = new Bundle();
        bundle.putString("bString", value);
        f.setArguments(bundle);
        return f;
    }

    public Listen() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept because onCreateView, PlayInitiallize and the listeners all need a Context.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.listen, null);


        AdView adView=view.findViewById(R.id.ad);
        AdRequest adRequestBuilder=new AdRequest.Builder().build();
        adView.loadAd(adRequestBuilder);

        ImageView candle_torch=view.findViewById(R.id.iv_candle_torch);
        candle_torch.setOnClickListener(this);


        // Must be fetched before the slider listener is attached and before initBar runs, since
        // both use it.
        mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        verticalSeekBar = view.findViewById(R.id.vertical_Seekbar);
        verticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mgr.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_PLAY_SOUND);
            }
        });
        // The listener is attached first, so this call also writes the current music volume back.
        initBar(verticalSeekBar, AudioManager.STREAM_MUSIC);

        // Runs after view is assigned, because PlayInitiallize finds all of its widgets through
        // that field.
        PlayInitiallize();
        return view;
    }

    @Override
    public void onClick(View v) {
        // Opens the app-store page of the named package through MoreAppsLibrary.
        if (v.getId()==R.id.iv_candle_torch){
            MoreAppsLibrary.GoToAppStore("com.IxneDor.candletorch",context);
        }
    }

    /**
     * The bar spans the stream's volume range and opens at its current volume, read first because
     * setMax already reports progress 0 to the listener.
     */
    private void initBar(SeekBar bar, int stream) {
        int volume = mgr.getStreamVolume(stream);
        bar.setMax(mgr.getStreamMaxVolume(stream));

        // For example, with a maximum of 15 and a current volume of 7, the bar spans 0 to 15 and
        // lands on 7, and the listener then sets the volume to 7 again.
        bar.setProgress(volume);
    }

    private boolean isMyServiceRunning() {
        // Scans each running service the system reports and matches TilawatService by its full
        // class name; the result only chooses the play or pause icon when the view is built.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (TilawatService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void PlayInitiallize() {
        // The progress bar of this view, stored in the static field that the receiver writes to.
        seekBar = view.findViewById(R.id.seekBar1);
        // LocalBroadcastManager delivers these broadcasts only within this app's process.
        mLocalBroadcastManagerListen = LocalBroadcastManager.getInstance(getActivity());

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both actions come from the filter, so getAction is set. The position arrives as
                // a string, and parseInt throws if the extra is missing or is not a whole number.
                if (intent.getAction().equals("SeekBarUpdate")) {
                    String data = intent.getStringExtra("seekBarPosition");
                    seekBar.setProgress(Integer.parseInt(data));
                } else if (intent.getAction().equals("UnRegisterBroadCast")) {
                    // The receiver removes itself, so updates stop until the next registration.
                    mLocalBroadcastManagerListen.unregisterReceiver(broadcastReceiver);
                }
            }
        };
        // Built here too, so a rebuilt fragment can resume before any voice is chosen.
        filter = new IntentFilter();
        filter.addAction("SeekBarUpdate");
        filter.addAction("UnRegisterBroadCast");

        RadioGroup rg = view.findViewById(R.id.rg);
        // Switching language stops any recitation and resets the icon to play, so the next press
        // follows the branches of the newly chosen language.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_arabic:
                        flag_lang = 0;

                        if (flag_audio_isPauseUrdu == 2 || flag_audio_isPauseUrdu == 1) {

                        } else {
                            if (flag_audio_isPauseEnglish == 2) {

                            }
                        }
                        context.stopService(new Intent(getActivity().getBaseContext(), TilawatService.class));
                        btnPlay.setBackgroundResource(R.drawable.play);


                        break;
                    case R.id.rb_arabic_english:
                        flag_lang = 2;

                        if (flag_audio_isPauseUrdu == 2 || flag_audio_isPauseUrdu == 1) {

                        } else {
                            if (flag_audio_isPauseArabic == 2) {

                            }
                        }
                        context.stopService(new Intent(getActivity().getBaseContext(), TilawatService.class));
                        btnPlay.setBackgroundResource(R.drawable.play);

                        break;
                }
            }
        });

        // Twenty-one voices; each one's list order is the position that onPlay later receives.
        ArrayList<DialogModel> arrayList=new ArrayList<>();
        arrayList.add(new DialogModel(context.getResources().getString(R.string.voice_1),false));
        arrayList.add(new DialogModel(context.getResources().getString(R.string.voice_2),false));
        arrayList.add(new DialogModel(context.getResources().getString(R.string.voice_3),false));
        arrayList.add(new DialogModel(context.getResources().getString(R.string.voice_4),false));
        arrayList.add(new DialogModel(context.getResources().getString(R.string.voice_5),false));
        arrayList.add(new DialogModel(context.getResources().getString(R.string.voice_6),false));
        arrayList.add(new DialogModel(context.getResources().getString(R.string.voice_7),false));
        arrayList.add(new DialogModel(context.getResources().getString(R.string.voice_8),false));
        arrayList.add(new DialogModel(context.getResources().getString(R.string.voice_9),false));
        arrayList.add(new DialogModel(context.getResources().getString(R.string.voice_10),false));
        arrayList.add(new DialogModel(context.getResources().getString(R.string.voice_11),false));
        arrayList.add(new DialogModel(context.getResources().getString(R.string.voice_12),false));
        arrayList.add(new DialogModel(context.getResources().getString(R.string.voice_13),false));
        arrayList.add(new DialogModel(context.getResources().getString(R.string.voice_14),false));
        arrayList.add(new DialogModel(context.getResources().getString(R.string.voice_15),false));
        arrayList.add(new DialogModel(context.getResources().getString(R.string.voice_16),false));
        arrayList.add(new DialogModel(context.getResources().getString(R.string.voice_17),false));
        arrayList.add(new DialogModel(context.getResources().getString(R.string.voice_18),false));
        arrayList.add(new DialogModel(context.getResources().getString(R.string.voice_19),false));
        arrayList.add(new DialogModel(context.getResources().getString(R.string.voice_20),false));
        arrayList.add(new DialogModel(context.getResources().getString(R.string.voice_21),false));
        // The adapter is given this fragment as its ListenPresenter, the interface whose onPlay
        // starts playback for a position.
        final DialogAdapter dialogAdapter=new DialogAdapter(context,this,R.layout.item_dialog_recitation,arrayList);

        btnPlay = view.findViewById(R.id.btn_play_pause);
        btnPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each language's own state flag picks the action. 0 shows a voice list, 1 sends a
                // start request, registers the receiver and shows the pause icon, and 2 sends a
                // start request and shows the play icon. For example, flag_lang 2 with
                // flag_audio_isPauseEnglish 1 takes the second English branch.
                if (flag_lang == 0 && flag_audio_isPauseArabic == 0) {
                    // A new dialog is created on each press and stored in the field so onPlay
                    // dismisses the one now showing; each dialog reuses the single adapter built
                    // above.
                    dialog = new AlertDialog.Builder(getActivity()).create();
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View dialoglayout = inflater.inflate(R.layout.dialog_recitation, null);

                    dialog.setView(dialoglayout);

                    ListView listView=dialoglayout.findViewById(R.id.dialoglist);
                    listView.setAdapter(dialogAdapter);
                    dialog.show();

                }
                else if (flag_lang == 0 && flag_audio_isPauseArabic == 1) {
                    context.startService(new Intent(getActivity().getBaseContext(), TilawatService.class));
                    // Reuses the filter from the last voice choice, or the one PlayInitiallize built.
                    mLocalBroadcastManagerListen.registerReceiver(broadcastReceiver, filter);
                    btnPlay.setBackgroundResource(R.drawable.pause);
                } else if (flag_lang == 0 && flag_audio_isPauseArabic == 2) {
                    context.startService(new Intent(getActivity().getBaseContext(), TilawatService.class));
                    btnPlay.setBackgroundResource(R.drawable.play);
                } else if (flag_lang == 2 && flag_audio_isPauseEnglish == 0) {
                    // The title view is built in code because the dialog takes a custom title view
                    // here instead of a layout.
                    TextView tv=new TextView(context);
                    tv.setText("Select Voice");
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextSize(22);
                    tv.setTextColor(Color.WHITE);
                    tv.setBackgroundResource(R.drawable.button_style1);
                    new AlertDialog.Builder(context)
                            .setCustomTitle(tv)
                            .setNegativeButton("Cancel",null)
                            .setItems(new String[]{"Madinah 1", "Madinah 2"}, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    startTilawat();
                                    filter = new IntentFilter();
                                    filter.addAction("SeekBarUpdate");
                                    filter.addAction("UnRegisterBroadCast");
                                    mLocalBroadcastManagerListen.registerReceiver(broadcastReceiver, filter);
                                    btnPlay.setBackgroundResource(R.drawable.pause);
                                    if (which == 0) {
                                        flag_voice = 0;
                                        showToast(context.getResources().getString(R.string.recitation_time_english1));
                                    } else if (which == 1) {
                                        flag_voice = 1;
                                        showToast(context.getResources().getString(R.string.recitation_time_english2));
                                    }
                                }
                            })
                            .create()
                            .show();
                }
                else if (flag_lang == 2 && flag_audio_isPauseEnglish == 1) {
                    context.startService(new Intent(getActivity().getBaseContext(), TilawatService.class));
                    btnPlay.setBackgroundResource(R.drawable.pause);
                    mLocalBroadcastManagerListen.registerReceiver(broadcastReceiver, filter);
                } else if (flag_lang == 2 && flag_audio_isPauseEnglish == 2) {
                    context.startService(new Intent(getActivity().getBaseContext(), TilawatService.class));
                    btnPlay.setBackgroundResource(R.drawable.play);

                }
            }
        });
        // Stop resets the icon, stops the service and drops the receiver, so the progress bar
        // stops moving.
        Button stop = view.findViewById(R.id.btn_stop);
        stop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnPlay.setBackgroundResource(R.drawable.play);
                context.stopService(new Intent(getActivity().getBaseContext(), TilawatService.class));
                mLocalBroadcastManagerListen.unregisterReceiver(broadcastReceiver);
            }
        });
        RadioButton r1 = view.findViewById(R.id.rb_arabic);
        RadioButton r2 = view.findViewById(R.id.rb_arabic_english);
        // Restores the language from the static flag. This runs after btnPlay is found because a
        // change of the checked button fires the group listener, which stops the service and uses
        // btnPlay.
        if (flag_lang == 0)
            r1.setChecked(true);
        else if (flag_lang == 2)
            r2.setChecked(true);

        // Checked after the restore, so a service that is still running shows the pause icon even
        // if the listener has just set play.
        if (isMyServiceRunning()) {
            btnPlay.setBackgroundResource(R.drawable.pause);
        }
        // A rebuilt view takes over the position updates while a recitation plays.
        if (flag_audio_isPauseArabic == 2 || flag_audio_isPauseEnglish == 2)
            mLocalBroadcastManagerListen.registerReceiver(broadcastReceiver, filter);
    }






    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered together with the view, so this fragment's receiver stops getting updates
        // once its view is gone.
        mLocalBroadcastManagerListen.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    private void startTilawat(){
        // From API 26 an app in the background may not start a plain service, so
        // startForegroundService is used there; the platform then expects the service to call
        // startForeground within a short time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().startForegroundService(new Intent(getActivity(), TilawatService.class));

        } else {
            getActivity().startService(new Intent(getActivity(), TilawatService.class));
        }
    }
    @Override
    public void onPlay(int which, boolean isLoop) {
        // Closes the voice list shown by the play button before playback starts.
        dialog.dismiss();
        // Set before startTilawat, so the value is already in place when the start request goes
        // out.
        Listen.isLoop=isLoop;
        startTilawat();
        // The receiver gets progress updates, and removes itself when playback ends.
        filter = new IntentFilter();
        filter.addAction("SeekBarUpdate");
        filter.addAction("UnRegisterBroadCast");
        mLocalBroadcastManagerListen.registerReceiver(broadcastReceiver, filter);
        btnPlay.setBackgroundResource(R.drawable.pause);
        // Positions 0 to 20 set flag_voice to the same number and show recitation_time_arabic with
        // that number plus one. For example, which 4 gives flag_voice 4 and
        // recitation_time_arabic5. Any other value changes neither and shows no toast.
        if (which == 0) {
            flag_voice = 0;
            showToast(context.getResources().getString(R.string.recitation_time_arabic1));
        } else if (which == 1) {
            flag_voice = 1;
            showToast(context.getResources().getString(R.string.recitation_time_arabic2));
        } else if (which == 2) {
            flag_voice = 2;
            showToast(context.getResources().getString(R.string.recitation_time_arabic3));
        } else if (which == 3) {
            flag_voice = 3;
            showToast(context.getResources().getString(R.string.recitation_time_arabic4));
        } else if (which == 4) {
            flag_voice = 4;
            showToast(context.getResources().getString(R.string.recitation_time_arabic5));
        } else if (which == 5) {
            flag_voice = 5;
            showToast(context.getResources().getString(R.string.recitation_time_arabic6));
        } else if (which == 6) {
            flag_voice = 6;
            showToast(context.getResources().getString(R.string.recitation_time_arabic7));
        } else if (which == 7) {
            flag_voice = 7;
            showToast(context.getResources().getString(R.string.recitation_time_arabic8));
        } else if (which == 8) {
            flag_voice = 8;
            showToast(context.getResources().getString(R.string.recitation_time_arabic9));
        } else if (which == 9) {
            flag_voice = 9;
            showToast(context.getResources().getString(R.string.recitation_time_arabic10));
        } else if (which == 10) {
            flag_voice = 10;
            showToast(context.getResources().getString(R.string.recitation_time_arabic11));
        } else if (which == 11) {
            flag_voice = 11;
            showToast(context.getResources().getString(R.string.recitation_time_arabic12));
        } else if (which == 12) {
            flag_voice = 12;
            showToast(context.getResources().getString(R.string.recitation_time_arabic13));
        } else if (which == 13) {
            flag_voice = 13;
            showToast(context.getResources().getString(R.string.recitation_time_arabic14));
        } else if (which == 14) {
            flag_voice = 14;
            showToast(context.getResources().getString(R.string.recitation_time_arabic15));
        } else if (which == 15) {
            flag_voice = 15;
            showToast(context.getResources().getString(R.string.recitation_time_arabic16));
        } else if (which == 16) {
            flag_voice = 16;
            showToast(context.getResources().getString(R.string.recitation_time_arabic17));
        } else if (which == 17) {
            flag_voice = 17;
            showToast(context.getResources().getString(R.string.recitation_time_arabic18));
        } else if (which == 18) {
            flag_voice = 18;
            showToast(context.getResources().getString(R.string.recitation_time_arabic19));
        } else if (which == 19) {
            flag_voice = 19;
            showToast(context.getResources().getString(R.string.recitation_time_arabic20));
        }
        else if (which == 20) {
            flag_voice = 20;
            showToast(context.getResources().getString(R.string.recitation_time_arabic21));
        }
    }

    private void showToast(String message){
        // A long toast in the attached Context, used for the recitation time messages.
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
    }

}
