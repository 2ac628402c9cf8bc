/*
 * Draws one review entry like the content cell but paints its own background: a white rectangle
 * with a grey outline and a grey divider under the name-and-stars row. Positions come from a
 * 1080×1920 design scaled by screen width or real height. The name and stars sit on a row centred
 * 55 design px down, the comment starts at a fixed 130 design px, and the time and background
 * bottom are stacked below the comment. setScoreContent recomputes that stack, the rectangle and
 * the view's list layout params, while setTime keeps timeText so later content changes reuse it.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.AbsListView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.TextUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

/**
 * 評分資訊-評分Cell
 *
 */
public class ScoreMoreInfoListCell extends View {
    /// 螢幕資訊 Util
    ScreenInfoUtil sif;

    /**
     * Background rectangle, filled by bkPaint and outlined by bkOutPaint; its height follows the
     * text stack.
     */
    Rect bkRect = new Rect();
    Paint bkPaint = new Paint();
    Paint bkOutPaint = new Paint();
    Paint linePaint = new Paint();

    /**
     * Cell width and height in px, set together with bkRect and the layout params in
     * setScoreContent.
     */
    int bkBmpX;
    int bkBmpY;

    Bitmap starOnBmp;
    Bitmap starOffBmp;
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

    public ScoreMoreInfoListCell(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        //畫面操作工具初始
        sif = new ScreenInfoUtil(context);

        bkPaint.setColor(Color.argb(255, 255, 255, 255));
        bkPaint.setStyle(Paint.Style.FILL);
        // Grey 3-px outline, drawn over the white fill on the same rectangle.
        bkOutPaint.setColor(Color.argb(255, 185, 184, 184));
        bkOutPaint.setStyle(Paint.Style.STROKE);
        bkOutPaint.setStrokeWidth(3);

        // Divider uses the outline's grey.
        linePaint.setColor(Color.argb(255, 185, 184, 184));
        linePaint.setStrokeWidth(2);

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
        // The name layout is built before nameTextY because the y is derived from its height.
        sNameTextLay = new StaticLayout(nameText, pNameText, (int)Math.ceil(pNameText.measureText(nameText)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        nameTextX = (int) (25.0 * sif.width /1080);
        nameTextY = (int) (55.0 * sif.real_height /1920.0) - sNameTextLay.getHeight() / 2;

        starMargin = (int) (55.0 * sif.width /1080);
        starX = (int) (pNameText.measureText(nameText) + 50.0 * sif.width /1080);
        // Stars share the name's top edge rather than being centred by their own height.
        starY = (int) (55.0 * sif.real_height /1920.0) - sNameTextLay.getHeight() / 2;

        //評論 sTextPaint初始
        pCommentText.setTextSize((int) (46.0 * sif.real_height / 1920.0)); //設定字體大小
        pCommentText.setColor(Color.argb(255, 85, 85, 85));
        commentTextX = (int) (25.0 * sif.width /1080);
        // Comment begins at 130 design px, just below the divider drawn at 110.
        commentTextY = (int) (130.0 * sif.real_height /1920);
        sCommentTextLay = new StaticLayout(commentText, pCommentText, (int) (commentWidth * sif.width / 1080.0), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        //時間 sTextPaint初始
        pTimeText.setTextSize((int) (44.0 * sif.real_height / 1920.0)); //設定字體大小
        pTimeText.setColor(Color.argb(255, 85, 85, 85));
        timeTextX = (int) (955.0 * sif.width /1080.0 - pNameText.measureText(nameText));
        // Time goes 30 design px below the bottom of the comment.
        timeTextY = (int) (commentTextY + sCommentTextLay.getHeight() + 30.0 * sif.real_height /1920.0);
        sTimeTextLay = new StaticLayout(timeText, pTimeText, (int)Math.ceil(pTimeText.measureText(timeText)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        // Rectangle is 980 design px wide and ends 65 design px below the bottom of the time
        // layout.
        bkRect.set(0, 0,
                (int) (980.0 * sif.width /1080),
                timeTextY + sTimeTextLay.getHeight() + (int) (65.0 * sif.real_height /1920));

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Fill first, then outline, so the outline stays visible.
        canvas.drawRect(bkRect, bkPaint);
        canvas.drawRect(bkRect, bkOutPaint);

        canvas.save();
        canvas.translate(nameTextX, nameTextY);
        sNameTextLay.draw(canvas);
        canvas.restore();

        // Five star slots: starnum filled, then 5 - starnum empty, each shifted by starMargin;
        // with 2, slots 0-1 are filled and 2-4 empty.
        for(int i = 0; i < starnum; i++){
            canvas.drawBitmap(starOnBmp, starX + starMargin * i, starY, null);
        }
        for(int i = 0; i < 5 - starnum; i++){
            canvas.drawBitmap(starOffBmp, starX + starMargin * (i + starnum), starY, null);
        }

        // Horizontal divider across the full 980 design px width at 110 design px down, between
        // the name row and the comment.
        canvas.drawLine(
                0,
                (int) (110.0 * sif.real_height /1920),
                (int) (980.0 * sif.width /1080),
                (int) (110.0 * sif.real_height /1920),
                linePaint);

        // Translate, draw, restore keeps each layout's offset from carrying into the next draw.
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
        // Only stores the count; onDraw reads it on the next pass.
        starnum = star;

        postInvalidate();
    }

    /**
     * set評分者名稱
     * */
    public void setScoreMan(String nameTextValue){
        if(nameTextValue != null) {
            // Name is limited through TextUtil.cutString to 320 design px; only the layout and
            // starX change, and nameTextY keeps its init value.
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
            // Rebuilds the comment, then everything stacked below it in order: time y, time
            // layout, then cell size.
            sCommentTextLay = new StaticLayout(scoreContent, pCommentText, (int) (commentWidth * sif.width / 1080.0), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

            // E.g. on a 1920-high screen a 130-px-tall comment puts the time at 130 + 130 + 30 =
            // 290.
            timeTextY = commentTextY + sCommentTextLay.getHeight() + (int) (30.0 * sif.real_height /1920);
            // Rebuilt from the timeText field, which setTime keeps current.
            sTimeTextLay = new StaticLayout(timeText, pTimeText, (int)Math.ceil(pTimeText.measureText(timeText)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

            bkBmpX = (int) (980.0 * sif.width /1080);
            // Height is the time layout's bottom plus 65 design px, the same formula as init.
            bkBmpY = timeTextY + sTimeTextLay.getHeight() + (int) (65.0 * sif.real_height /1920);
            bkRect.set(0, 0, bkBmpX, bkBmpY);

            // The view is sized as a list item, so the list row grows with the comment.
            setLayoutParams(new AbsListView.LayoutParams(bkBmpX, bkBmpY));

            postInvalidate();
        }
    }

    /**
     * set評分時間
     * */
    public void setTime(String timeTextValue){
        if(timeTextValue != null) {
            // Right-aligns the time: x is 955 design px minus the text width, so the right edge
            // stays fixed.
            timeTextX = (int) (955.0 * sif.width / 1080.0 - pNameText.measureText(timeTextValue));
            // Uses the current comment layout; the rectangle and cell size are only resized by
            // setScoreContent.
            timeTextY = (int) (commentTextY + sCommentTextLay.getHeight() + 30.0 * sif.real_height / 1920.0);

            timeText = timeTextValue;
            sTimeTextLay = new StaticLayout(timeTextValue, pTimeText, (int)Math.ceil(pTimeText.measureText(timeTextValue)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            postInvalidate();
        }
    }

}
