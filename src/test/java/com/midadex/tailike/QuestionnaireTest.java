package com.midadex.tailike;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import tklikestub.ToolsApi;
import util.SPrefUtil;

// The questionnaire — after a service-desk conversation the main screen offers it (once a day),
// and the answer goes to SubmitAssess.
public class QuestionnaireTest extends AppTestBase {

	/**
	 * getDeclaredField sees only fields declared on the object's own class, not on its
	 * superclasses.
	 */
	static int intField(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(o);
	}

	@Test
	public void answerAfterAServiceDeskCallReachesTheServer() throws Exception {
		// signed in, and a message has gone to the service desk (what LoginLayout and SmartABLayout store)
		SPrefUtil prefs = new SPrefUtil(RuntimeEnvironment.getApplication());
		// The preferences are written before startApp, so the main screen finds them when it comes
		// up.
		prefs.saveToken("token-of-a-member");
		prefs.saveIsCallServerdesk(true);
		// assessments is static and kept between tests, so it is emptied first.
		ToolsApi.assessments.clear();

		MainActivity main = startApp();
		Dialog prompt = latestDialog();
		assertEquals(main.getString(R.string.pls_write_questionnaire), dialogText(prompt, "comment"));
		// 評分 is the right-hand button
		View box = ((ViewGroup) prompt.findViewById(android.R.id.content)).getChildAt(0);
		// The touch is placed 50 px past the box's stored touchX/touchY.
		touch(box, intField(box, "touchX") + 50, intField(box, "touchY") + 50);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(QuestionnaireActivity.class.getName(), next.getComponent().getClassName());

		QuestionnaireActivity q = Robolectric.buildActivity(QuestionnaireActivity.class, next).setup().get();
		// four stars for the service desk (the first star row), a comment, then 送出
		touch(q.ql.getChildAt(4), 600, 20);
		// The comment box is inside the last child of ql.
		EditText comment = (EditText) ((ViewGroup) q.ql.getChildAt(q.ql.getChildCount() - 1)).getChildAt(0);
		comment.setText("客服回覆很快");
		tap(q, q.nb.getChildAt(2));
		// The activity finishes once the answers have been sent.
		waitUntil(() -> q.isFinishing());

		Map<String, String> service = ToolsApi.assessments.get(0);
		assertEquals("4", service.get("Star"));
		assertEquals("客服回覆很快", service.get("Desc"));
		assertEquals("客服人員", service.get("Target"));
		assertEquals("token-of-a-member", service.get("Token"));
		// Each star row is sent as its own assessment, in order; the second one is for taxis.
		assertEquals("計程車", ToolsApi.assessments.get(1).get("Target"));
	}
}
