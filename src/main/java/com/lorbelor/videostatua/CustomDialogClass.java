/*
 * Shows a dialog built from the dialog_blur_font layout and reports which of its two text buttons
 * was tapped. It gives the caller 1 for OK and 0 for Cancel, then closes itself. The radio buttons
 * are looked up in onCreate, but no choice of theirs is passed on.
 */
package com.lorbelor.videostatua;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.TextView;

public class CustomDialogClass extends AlertDialog implements
        android.view.View.OnClickListener {

    public Activity c;
    public Dialog d;
    public TextView txt_cancel, txt_ok;
    AppCompatRadioButton rb_noblur, rb_innerblur, rb_normal, rb_outer, rb_solid;
    /**
     * Called with no null check in onClick, so a null listener throws as soon as OK or Cancel is
     * tapped.
     */
    final private CustomDialogClass.OnDialogClickListener listener;

    public interface OnDialogClickListener {
        void onDialogImageRunClick(int positions);
    }

    public CustomDialogClass(Activity a, CustomDialogClass.OnDialogClickListener listener) {
        super(a);
        this.c = a;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null and
        // setting the click listeners throws.
        setContentView(R.layout.dialog_blur_font);


        txt_cancel = findViewById(R.id.txt_cancel);
        txt_ok = findViewById(R.id.txt_ok);

      rb_noblur = findViewById(R.id.rb_noblur);
      rb_innerblur = findViewById(R.id.rb_innerblur);
      rb_normal = findViewById(R.id.rb_normal);
      rb_outer = findViewById(R.id.rb_outer);
      rb_solid = findViewById(R.id.rb_solid);


        txt_cancel.setOnClickListener(this);
        txt_ok.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_ok:
                listener.onDialogImageRunClick(1);
                break;
            case R.id.txt_cancel:
                listener.onDialogImageRunClick(0);
                break;
            default:
                break;
        }
        // Dismisses after any click routed here, even one whose id matches neither button.
        dismiss();
    }
}
