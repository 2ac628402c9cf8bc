/*
 * Draws one review entry as a custom View: a stretched background image, the reviewer's name, a
 * row of five stars, the review text and a right-aligned time, all placed by hand. Every size and
 * coordinate is a value from a 1080×1920 design, scaled by the screen's width or real height, so a
 * 1080-px-wide screen uses the values as given. init builds default bitmaps and layouts, each
 * setter replaces one piece and requests a redraw, and onDraw only paints what those fields hold.
 * setScoreContent also rescales the background and sets the view's list layout params, so the
 * cell's height follows the text.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.TextUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

/**
 * 評分資訊-內容Cell
 *
 */
public class ScoreMoreInfoCellContent extends View {
    /// 畫面原始寬度 px
    private int CELL_WIDTH = 980;
    /// 畫面原始高度 px
    private int CELL_HEIGHT = 370;
    /// 螢幕資訊 Util
    ScreenInfoUtil sif;

    /**
     * Background image, scaled to the cell size; onDraw paints it at the origin.
     */
    Bitmap bkBmp;
    /**
     * Background width and height in px; setScoreContent uses them as the bitmap target size and
     * as the layout params.
     */
    int bkBmpX;
    int bkBmpY;

    /**
     * Filled and empty star images, each scaled to 50×50 design px.
     */
    Bitmap starOnBmp;
    Bitmap starOffBmp;
    /**
     * starX is where the star row starts, just after the name; starMargin is the step from one
     * star slot to the next.
     */
    private int starX;
    private int starY;
    private int starMargin;

    ///　姓名
    private String nameText = "無名";
    /// 姓名 Paint
    private TextPaint pNameText = new TextPaint();
    /// 姓名 StaticLayout
    private StaticLayout sNameTextLay;
    /// 姓名 Text X座標
    private int nameTextX;
    /// 姓名 Text Y座標
    private int nameTextY;

    ///　幾顆星
    private int starnum = 0;

    ///　評論
    private String commentText = "";
    /// 評論 Paint
    private TextPaint pCommentText = new TextPaint();
    /**
     * Comment wrap width in design px, scaled by screen width whenever a comment layout is built.
     */
    private int commentWidth = 930;
    /// 評論 StaticLayout
    private StaticLayout sCommentTextLay;
    /// 評論 Text X座標
    private int commentTextX;
    /// 評論 Text Y座標
    private int commentTextY;

    ///　時間
    private String timeText = "";
    /// 時間 Paint
    private TextPaint pTimeText = new TextPaint();
    /// 時間 StaticLayout
    private StaticLayout sTimeTextLay;
    /// 時間 Text X座標
    private int timeTextX;
    /// 時間 Text Y座標
    private int timeTextY;

    boolean isNoScore = true;

    public ScoreMoreInfoCellContent(Context context) {
        super(context);
        init(context);
    }

    public ScoreMoreInfoCellContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        //畫面操作工具初始
        sif = new ScreenInfoUtil(context);

        // Target size is 980 by 370 design px, e.g. 653×246 on a 720×1280 screen after the int
        // casts.
        bkBmp = ZoomBitmapUtil.zoomBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.bg_scorecontent),
                (int) (CELL_WIDTH * sif.width / 1080.0), (int) (CELL_HEIGHT * sif.real_height / 1920.0));
        bkBmpX = (int) (980.0 * sif.width /1080);
        bkBmpY = (int) (200.0 * sif.real_height /1920);

        //星星圖片初始
        starOnBmp = ZoomBitmapUtil.zoomBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.score_on),
                (int) (50.0 * sif.width / 1080.0), (int) (50.0 * sif.real_height / 1920.0));
        starOffBmp = ZoomBitmapUtil.zoomBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.score_off),
                (int) (50.0 * sif.width / 1080.0), (int) (50.0 * sif.real_height / 1920.0));

        //姓名 sTextPaint初始
        pNameText.setTextSize((int) (44.0 * sif.real_height / 1920.0)); //設定字體大小
        pNameText.setColor(Color.argb(255, 85, 85, 85));
        nameTextX = (int) (25.0 * sif.width /1080);
        nameTextY = (int) (20.0 * sif.real_height /1920);
        // Layout width is the ceiling of the measured name width, so the name fits on one line as
        // wide as the text.
        sNameTextLay = new StaticLayout(nameText, pNameText, (int)Math.ceil(pNameText.measureText(nameText)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        starMargin = (int) (55.0 * sif.width /1080);
        // Stars start 50 design px after the name's width; the name itself starts at 25, so the
        // visible gap is 25 design px.
        starX = (int) (pNameText.measureText(nameText) + 50.0 * sif.width /1080);
        starY = (int) (20.0 * sif.real_height /1920);

        //評論 sTextPaint初始
        pCommentText.setTextSize((int) (46.0 * sif.real_height / 1920.0)); //設定字體大小
        pCommentText.setColor(Color.argb(255, 85, 85, 85));
        commentTextX = (int) (25.0 * sif.width /1080);
        // Comment starts 40 design px below the bottom of the name layout.
        commentTextY = (int) (sNameTextLay.getHeight() + 40.0 * sif.real_height /1920);
        sCommentTextLay = new StaticLayout(commentText, pCommentText, (int) (commentWidth* sif.width / 1080.0), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        //時間 sTextPaint初始
        pTimeText.setTextSize((int) (44.0 * sif.real_height / 1920.0)); //設定字體大小
        pTimeText.setColor(Color.argb(255, 85, 85, 85));
        timeTextX = (int) (955.0 * sif.width /1080.0 - pNameText.measureText(nameText));
        // Time sits 70 design px below the name and comment heights added together.
        timeTextY = (int) (sNameTextLay.getHeight() + 70.0 * sif.real_height  /1920.0 + sCommentTextLay.getHeight());
        sTimeTextLay = new StaticLayout(timeText, pTimeText, (int)Math.ceil(pNameText.measureText(nameText)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Background goes first so every later draw lands on top of it.
        canvas.drawBitmap(bkBmp, 0, 0, null);

        // Each StaticLayout draws at the canvas origin, so the canvas is shifted to the text
        // position and restored so the next piece is not offset.
        canvas.save();
        canvas.translate(nameTextX, nameTextY);
        sNameTextLay.draw(canvas);
        canvas.restore();

        // The two loops fill five slots: starnum filled stars, then empty ones, e.g. 3 gives
        // filled at starX, +1 and +2 steps and empty at +3 and +4 steps. The five-slot row holds
        // only for counts 0 to 5.
        for(int i = 0; i < starnum; i++){
            canvas.drawBitmap(starOnBmp, starX + starMargin * i, starY, null);
        }
        for(int i = 0; i < 5 - starnum; i++){
            canvas.drawBitmap(starOffBmp, starX + starMargin * (i + starnum), starY, null);
        }
        canvas.save();
        canvas.translate(commentTextX, commentTextY);
        sCommentTextLay.draw(canvas);
        canvas.restore();

        canvas.save();
        canvas.translate(timeTextX, timeTextY);
        sTimeTextLay.draw(canvas);
        canvas.restore();

    }

    /**
     * set評分星數
     * */
    public void setStarNum(int star){
        starnum = star;

        // postInvalidate schedules a redraw and can be called off the UI thread.
        postInvalidate();
    }

    /**
     * set評分者名稱
     * */
    public void setScoreMan(String nameTextValue){
        if(nameTextValue != null) {
            // The name goes through TextUtil.cutString with a 320 design px limit; the layout and
            // starX then use the result, so the stars shift with the name's width.
            nameText = TextUtil.cutString(pNameText, "" + nameTextValue, (int) (320.0 * sif.width / 1080.0));
            sNameTextLay = new StaticLayout(nameText, pNameText, (int)Math.ceil(pNameText.measureText(nameText)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

            starX = (int) (pNameText.measureText(nameText) + 50.0 * sif.width /1080);

            postInvalidate();
        }
    }

    /**
     * set評分內容
     * */
    public void setScoreContent(String scoreContent){
        if(scoreContent != null) {
            // Comment wraps at 930 design px, which is 620 px on a 720-wide screen.
            sCommentTextLay = new StaticLayout(scoreContent, pCommentText, (int) (commentWidth* sif.width / 1080.0), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

            bkBmpX = (int) (980.0 * sif.width /1080);
            // Height is name height + 130 design px + comment height + time height, read from
            // whatever layouts exist now; the time layout comes from init or the last setTime.
            bkBmpY = (int) ( sNameTextLay.getHeight() + 130.0 * sif.real_height /1920 + sCommentTextLay.getHeight() + sTimeTextLay.getHeight());
            // The resource is decoded again on each call and scaled to the new size.
            bkBmp = ZoomBitmapUtil.zoomBitmap(
                    BitmapFactory.decodeResource(getResources(), R.drawable.bg_scorecontent), bkBmpX, bkBmpY);

            // The list cell height matches the background bitmap height, which includes the name,
            // comment and time.
            setLayoutParams(new AbsListView.LayoutParams(bkBmpX, bkBmpY));

            postInvalidate();
        }
    }

    /**
     * set評分時間
     * */
    public void setTime(String timeTextValue){
        if(timeTextValue != null) {
            // Right-aligns the time: x is 955 design px minus the measured width, so the right
            // edge stays at 955 whatever the length.
            timeTextX = (int) (955.0 * sif.width /1080.0 - pTimeText.measureText(timeTextValue));
            // Reads the current name and comment layouts, so the time lands below them only if
            // those setters ran first.
            timeTextY = (int) (sNameTextLay.getHeight() + 70.0 * sif.real_height  /1920.0 + sCommentTextLay.getHeight());

            sTimeTextLay = new StaticLayout(timeTextValue, pTimeText, (int) Math.ceil(pTimeText.measureText(timeTextValue)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            postInvalidate();
        }
    }

}
