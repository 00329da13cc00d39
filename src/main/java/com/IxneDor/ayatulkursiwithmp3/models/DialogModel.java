package com.IxneDor.ayatulkursiwithmp3.models;

/**
 * One row of the recitation chooser: the voice's name and whether it plays on loop.
 */
public class DialogModel {
    private String name;
    private boolean isLoop;

    public DialogModel(String name, boolean isLoop) {
        this.name = name;
        this.isLoop = isLoop;
    }

    public String getName() {
        return name;
    }

    public boolean isLoop() {
        return isLoop;
    }

    public void setLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }
}
