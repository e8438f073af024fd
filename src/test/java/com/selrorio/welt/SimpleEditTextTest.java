/*
 * Checks that a SimpleEditText's editor action is logged once under an anonymous class's tag and
 * is left unconsumed, so the view's own NEXT handling still moves focus to the second field.
 */
package com.selrorio.welt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SimpleEditTextTest{
	@Test
	public void logsEditorActionAndLeavesItToTheView(){
		MainActivity activity=Robolectric.buildActivity(MainActivity.class).setup().get();
		LinearLayout layout=new LinearLayout(activity);
		SimpleEditText first=new SimpleEditText(activity);
		SimpleEditText second=new SimpleEditText(activity);
		layout.addView(first);
		layout.addView(second);
		activity.setContentView(layout);
		first.requestFocus();

		first.onEditorAction(EditorInfo.IME_ACTION_NEXT);

		// The tag is the name of the first anonymous class inside SimpleEditText.
		assertEquals(1,ShadowLog.getLogsForTag(SimpleEditText.class.getName()+"$1").size());
		// Not consumed: the view's own NEXT action moves the focus on.
		assertTrue(second.hasFocus());
	}
}
