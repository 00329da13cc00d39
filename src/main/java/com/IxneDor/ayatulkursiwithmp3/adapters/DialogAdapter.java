package com.IxneDor.ayatulkursiwithmp3.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.IxneDor.ayatulkursiwithmp3.R;
import com.IxneDor.ayatulkursiwithmp3.callbacks.ListenPresenter;
import com.IxneDor.ayatulkursiwithmp3.models.DialogModel;

import java.util.ArrayList;

/**
 * Rows of the recitation chooser: the voice's name and a loop checkbox. A tap on a row hands its
 * position and loop flag to the presenter.
 */
public class DialogAdapter extends ArrayAdapter<DialogModel> {
    private ListenPresenter presenter;
    private int layout;

    public DialogAdapter(Context context, ListenPresenter presenter, int layout, ArrayList<DialogModel> list) {
        super(context, layout, list);
        this.presenter = presenter;
        this.layout = layout;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        final DialogModel model = getItem(position);

        ((TextView) view.findViewById(R.id.tv_voice)).setText(model.getName());
        CheckBox loop = view.findViewById(R.id.cb_loop);
        // Cleared first, so rebinding a recycled row does not change the model it showed before.
        loop.setOnCheckedChangeListener(null);
        loop.setChecked(model.isLoop());
        loop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                model.setLoop(isChecked);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onPlay(position, model.isLoop());
            }
        });
        return view;
    }
}
