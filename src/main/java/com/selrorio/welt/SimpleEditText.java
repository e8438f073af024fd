/*
 * An AppCompatEditText whose three constructors each attach the same logging editor-action
 * listener, so instances built in code or inflated from XML all log IME actions. The listener
 * returns false, leaving the default action handling in place.
 */
package com.selrorio.welt;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

public class SimpleEditText extends AppCompatEditText{

    TextView.OnEditorActionListener onEditorActionListener=new TextView.OnEditorActionListener(){
        @Override
        public boolean onEditorAction(TextView v,int actionId,KeyEvent event){
            // event is null when the action does not come from an Enter key, which logs as "null
            // pressed".
            Log.d(getClass().getName(),event+" pressed(onEditorAction)");

            return false;
        }
    };

    public SimpleEditText(Context context){
        super(context);
        setOnEditorActionListener(onEditorActionListener);
    }

    public SimpleEditText(Context context,AttributeSet attrs){
        super(context,attrs);
        setOnEditorActionListener(onEditorActionListener);
    }

    public SimpleEditText(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        setOnEditorActionListener(onEditorActionListener);
    }
}
