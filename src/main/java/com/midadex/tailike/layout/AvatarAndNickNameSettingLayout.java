/*
 * Builds the screen for editing the user's avatar and nickname as a RelativeLayout whose children
 * are placed by fixed margins, with each size scaled from a 1080 by 1920 design grid through
 * ScreenInfoUtil. The constructor adds a navigation bar, a photo cell filled from the cached
 * avatar, a nickname field filled from the application, and a submit button, while a gray hint
 * line is painted straight onto the canvas. Tapping the button saves the current icon as a PNG,
 * shows a progress dialog and sends the nickname and file through RegisterUtil. The callback
 * dismisses that dialog through the shared mDialog field, then shows either a success dialog that
 * closes the activity or an error dialog.
 */
package com.midadex.tailike.layout;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.util.FileUtil;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.AvatarAndNickNameSettingActivity;
import com.midadex.tailike.R;
import com.midadex.tailike.TKLikeApplication;
import com.midadex.tailike.cell.RegisterCell;
import com.midadex.tailike.cell.RegisterPhotoCell;

import java.io.File;

import org.json.JSONObject;

import util.DialogUtil;
import util.ImageLoader;
import util.RegisterUtil;

/**
 * AvatarAndNickNameSettingActivit的布局，包含頭像寄出的操作
 *
 */
public class AvatarAndNickNameSettingLayout extends RelativeLayout {
    /**
     * The hint is not a child view; pHint and sHint are built once in init and drawn at (hintX,
     * hintY) in dispatchDraw.
     */
    TextPaint pHint = new TextPaint();
    StaticLayout sHint;
    int hintX = 0;
    int hintY = 0;
    public NavigationBar nb;
    LoginButton loginBtn;
    RegisterPhotoCell photoCell;
    RegisterCell nickNameCell;
    ScreenInfoUtil screenInfo;
	/**
	 * Set on each click and read by both network callbacks so either outcome can close the
	 * progress indicator.
	 */
	Dialog mDialog;

    public AvatarAndNickNameSettingLayout(Context context) {
        super(context);
        screenInfo = new ScreenInfoUtil(context);
        init(context);
    }

    private void init(Context context) {
        nb = new NavigationBar(context);
        // Design units are scaled to the screen: on a 720 by 1280 screen the bar is 720 wide and
        // 150 * 1280 / 1920 = 100 high.
        LayoutParams rrl = new LayoutParams((int) (1080.0 * screenInfo.width / 1080.0), (int) (150.0 * screenInfo.height / 1920.0));
        nb.setLayoutParams(rrl);
        addView(nb);
        nb.setTitle("頭像與暱稱設定");
        nb.clearRightBk();
        nb.setLeftBk(R.drawable.nav_back);

        String hint = getResources().getString(R.string.avatarsetting);

        pHint.setTextSize((int) (70.0 * screenInfo.real_height / 1920.0));
        pHint.setColor(Color.argb(0xff, 0x8a, 0x8a, 0x8a));
        pHint.setFakeBoldText(true);
        // The layout width is the measured text width rounded up, so the hint text fits the layout
        // width.
        sHint = new StaticLayout(hint, pHint, (int)Math.ceil(pHint.measureText(hint)), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        hintX = (int) (50.0 * screenInfo.width / 1080.0);
        // This centers the hint vertically in a 150-unit band starting at 200: on a 1920-high
        // screen the center is 200 + 75 = 275, minus half the text height.
        hintY = (int) (200.0 * screenInfo.height / 1920.0 + 150.0 * screenInfo.height / 1920.0 / 2.0 - sHint.getHeight() / 2);

        photoCell = new RegisterPhotoCell(screenInfo.context);
        LayoutParams rrl1 = new LayoutParams((int) (980.0 * screenInfo.width / 1080.0), (int) (160.0 * screenInfo.height / 1920.0));
        // The cell starts at 370 units, just below the hint band that ends at 350.
        rrl1.setMargins((int) (50.0 * screenInfo.width / 1080.0), (int) (370.0 * screenInfo.height / 1920.0), (int) (50.0 * screenInfo.width / 1080.0), 0);
        photoCell.setLayoutParams(rrl1);
        photoCell.setTitle(screenInfo.context.getString(R.string.head_picture));
        addView(photoCell);
        String avatar = TKLikeApplication.getInstance().getAvatar();
        // The avatar is fetched only when the stored name is non-empty; the loader is given
        // photoCell as the target for the downloaded image.
        if (avatar != null && !"".equals(avatar)) {
            // 圖形的快取處理
            ImageLoader mImageLoader = ImageLoader.getInstance(screenInfo.context);
            mImageLoader.addTask("http://app-server.example/TKLike/" + avatar, photoCell);
        }

        nickNameCell = new RegisterCell(screenInfo.context, 3, true);
        LayoutParams rrl2 = new LayoutParams((int) (980.0 * screenInfo.width / 1080.0), (int) (160.0 * screenInfo.height / 1920.0));
        // 530 = 370 + 160, so this cell sits directly under the 160-unit photo cell.
        rrl2.setMargins((int) (50.0 * screenInfo.width / 1080.0), (int) (530.0 * screenInfo.height / 1920.0), (int) (50.0 * screenInfo.width / 1080.0), 0);
        nickNameCell.setLayoutParams(rrl2);
        nickNameCell.setTitle(screenInfo.context.getString(R.string.nick_name));
        nickNameCell.setEditHint(screenInfo.context.getString(R.string.pls_input_nick_name));
        // Limits the nickname input to 10 characters.
        InputFilter[] filter4 = {new InputFilter.LengthFilter(10)};
        nickNameCell.setFilter(filter4);
        addView(nickNameCell);
        String nickname = TKLikeApplication.getInstance().getNickname();
        if (nickname != null && !"".equals(nickname)) {
            nickNameCell.setEditText(nickname);
        }

        loginBtn = new LoginButton(context);
        LayoutParams rrl3 = new LayoutParams((int) (980.0 * screenInfo.width / 1080.0), (int) (160.0 * screenInfo.height / 1920.0));
        // The nickname cell ends at 530 + 160 = 690, leaving a 50-unit gap above the button at
        // 740.
        rrl3.setMargins((int) (50.0 * screenInfo.width / 1080.0), (int) (740.0 * screenInfo.height / 1920.0), (int) (50.0 * screenInfo.width / 1080.0), 0);
        loginBtn.setLayoutParams(rrl3);
        loginBtn.setOnClickListener(settingClickListener);
        addView(loginBtn);
        loginBtn.setText(getResources().getString(R.string.setting_ok));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The hint is drawn before super.dispatchDraw, so child views paint over it; restore in
        // finally undoes the translation before the children are drawn.
        try {
            canvas.save();
            canvas.translate(hintX, hintY);
            sHint.draw(canvas);
        } catch (Exception e) {

        } finally {
            try {
                canvas.restore();
            } catch (Exception e) {
            }
        }
        super.dispatchDraw(canvas);
    }

    public void setPhotoClickListener(OnClickListener l) {
        if (photoCell != null) {
            photoCell.setOnClickListener(l);
        }
    }

    public void setBitmap(Bitmap bmp) {
        if (photoCell != null) {
            photoCell.setIcon(bmp);
        }
    }

    class LoginButton extends View {
        /**
         * Starts as the login string, but init replaces it through setText right after the button
         * is created.
         */
        String text = screenInfo.context.getString(R.string.login);

        TextPaint pText = new TextPaint();
        StaticLayout sTextLay;

        int textX, textY;

        /**
         * The background is decoded and scaled once per button to the button's 980 by 160 design
         * size, then drawn unchanged in onDraw.
         */
        Bitmap bmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.btn_loginbg), (int) (980.0 * screenInfo.width / 1080.0), (int) (160.0 * screenInfo.real_height / 1920.0));

        public LoginButton(Context context) {
            super(context);
            pText.setTextSize((int) (76.0 * screenInfo.real_height / 1920.0));
            pText.setColor(Color.argb(255, 255, 255, 255));

            sTextLay = new StaticLayout(text, pText, (int)Math.ceil(pText.measureText(text)), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);

            // Centers the text on x = 490 units, the middle of the 980-unit button, and on y = 80
            // units, half its 160-unit height.
            textX = (int) (490.0 * screenInfo.width / 1080.0 - pText.measureText(text) / 2.0F);
            textY = (int) (80.0 * screenInfo.real_height / 1920.0) - sTextLay.getHeight() / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The background is drawn first so the text layout lands on top of it.
            canvas.drawBitmap(bmp, 0, 0, null);
            try {
                canvas.save();
                canvas.translate(textX, textY);
                sTextLay.draw(canvas);
            } catch (Exception e) {

            } finally {
                try {
                    canvas.restore();
                } catch (Exception e) {
                }
            }
        }

        public void setText(String text) {
            this.text = text;
            // The layout and both offsets are rebuilt because they depend on the text width and
            // height; postInvalidate then schedules a redraw.
            sTextLay = new StaticLayout(text, pText, (int)Math.ceil(pText.measureText(text)), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);

            textX = (int) (490.0 * screenInfo.width / 1080.0 - pText.measureText(text) / 2.0F);
            textY = (int) (80.0 * screenInfo.real_height / 1920.0) - sTextLay.getHeight() / 2;
            postInvalidate();
        }
    }

    private OnClickListener settingClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The icon may be the downloaded avatar or one set through setBitmap; if there is
            // none, avatar stays null and only the nickname is sent.
            Bitmap bmp = photoCell.getIcon();
            String nickname = nickNameCell.getText();
			File avatar = null;
			if (bmp != null){
				// The bitmap is written to a fixed file in the app's data directory and the same
				// path is reopened as a File for upload, so each submit overwrites the last one.
				FileUtil.saveBitmap(screenInfo.context, photoCell.getIcon(), "/data/data/" + screenInfo.context.getPackageName() + "/image.png");
				avatar = new File("/data/data/" + screenInfo.context.getPackageName() + "/image.png");
			}
			
			DialogUtil du = new DialogUtil(screenInfo.context);
			// The dialog reference is kept in the field so the callbacks below can dismiss it.
			mDialog = du.showIndicatorDialog("");

			RegisterUtil ru = new RegisterUtil(screenInfo.context);
			ru.updatePhotoAndNickName(nickname, avatar, new PostFormProxy(){
				@Override
				public void PostSuccess(String response) {
					if(mDialog != null){
						mDialog.dismiss();
					}
                    try {
						JSONObject jb = new JSONObject(response);
						// Only a JSON object whose Success key is true counts as success; a
						// missing or false key, or a body that is not valid JSON, reaches the
						// catch and is handled as a failure.
						if(jb.has("Success") && jb.optBoolean("Success")){
							DialogUtil du = new DialogUtil(screenInfo.context);
							du.showDialogSingleBtn(screenInfo.context.getString(R.string.success_setting_title), screenInfo.context.getString(R.string.success_setting), new DialogUtil.DialogProxy() {
								@Override
								public void onDialogOkClick() {
									// setResult(-1) is Activity.RESULT_OK, so the caller learns
									// the update succeeded before the activity finishes; the check
									// skips this when the context is another type.
									if(screenInfo.context instanceof AvatarAndNickNameSettingActivity){
										((AvatarAndNickNameSettingActivity)screenInfo.context).setResult(-1);
										((AvatarAndNickNameSettingActivity)screenInfo.context).finish();
									}
								}
							}).show();
						} else {
                            // Thrown only to route a rejected update into the catch below, which
                            // calls PostFailed.
                            throw new Exception("update failed");
						}
					} catch (Exception e) {
						PostFailed(e);
					}
				}
				@Override
				public void PostFailed(Exception error) {
					// Reached from both a network error and a rejected response, so the same error
					// dialog is shown in either case.
					if(mDialog != null){
						mDialog.dismiss();
					}
					DialogUtil du = new DialogUtil(screenInfo.context);
					du.showDialogSingleBtn(screenInfo.context.getString(R.string.wrong), screenInfo.context.getString(R.string.not_connect_server), null).show();
				}
			});
        }
    };
}
