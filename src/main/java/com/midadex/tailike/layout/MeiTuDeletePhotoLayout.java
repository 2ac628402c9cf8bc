/*
 * A confirmation panel that shows the same six-cell photo grid and two buttons, labelled cancel
 * and ok, and forwards every click as a ClickType to one registered OnBtnClickListener. Sizes come
 * from a 1080×1920 reference design scaled by screen width and real_height. The caller fills the
 * grid with refreshSelectedPhoto, which clears all cells to their empty frames and then draws a
 * thumbnail into one cell per selected photo, in list order.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.MeiTuAddPicButtonCell;
import com.midadex.tailike.cell.MeiTuSelectedPicCell;

import dbhelper.dbobject.MeiTuSelectedPhotoObject;

import java.util.ArrayList;

public class MeiTuDeletePhotoLayout extends RelativeLayout implements View.OnClickListener {
    ScreenInfoUtil sif;
    public enum ClickType {sort, delete, pic01, pic02, pic03, pic04, pic05, pic06 }
    Bitmap bkbmp;
    Rect bkbmpRect=new Rect();
    TextView chooseText,sortPicText,deleteText;
    MeiTuAddPicButtonCell cancelbtn,okbtn;
    MeiTuSelectedPicCell pic01,pic02,pic03,pic04,pic05,pic06;
    /**
     * Built while pic01..pic06 are still null; initView fills indices 0 to 5, and only this array
     * is used afterwards.
     */
    MeiTuSelectedPicCell[] picCells={pic01,pic02,pic03,pic04,pic05,pic06};
    int[] defaultPic={R.drawable.bg_photoframe01,R.drawable.bg_photoframe02,R.drawable.bg_photoframe03,R.drawable.bg_photoframe04,R.drawable.bg_photoframe05,R.drawable.bg_photoframe06};
    OnBtnClickListener OnBtnClickListener;

    public MeiTuDeletePhotoLayout(Context context){
        this(context,null);

    }

    public MeiTuDeletePhotoLayout(Context context,AttributeSet attrs){
        super(context, attrs);
        sif=new ScreenInfoUtil(context);
        setBackgroundColor(Color.argb(255, 245,245,245));
        // Height uses real_height, not height, e.g. 1770 × 1920 / 1920 minus the status bar on a
        // 1920-high screen.
        setLayoutParams(new LinearLayout.LayoutParams((int)sif.width, (int)(1770*sif.real_height/1920.0-sif.getStatusBarHeight())));
        initView();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    private void initView() {
        chooseText=new TextView(sif.context);
        RelativeLayout.LayoutParams rrl =new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        rrl.setMargins((int)(50*sif.width/1080.0),(int)(100*sif.real_height/1920.0), 0, 0);
        chooseText.setLayoutParams(rrl);
        chooseText.setTextColor(Color.argb(255,102,102,102));
        String text=sif.context.getString(R.string.mei_choose)+sif.context.getString(R.string.mei_picture);
        chooseText.setText(text);
        TextPaint pChooseText = chooseText.getPaint();
        pChooseText.setTextSize((int) (56 * sif.real_height / 1920.0));
        pChooseText.setFakeBoldText(true);
        StaticLayout layout = new StaticLayout(text, pChooseText, (int)Math.ceil(pChooseText.measureText(text)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        addView(chooseText);

        // Same grid as the add layout: columns at reference x 50, 390, 730 and rows at y 260, 600,
        // each cell 300 wide.
        picCells[0]=new MeiTuSelectedPicCell(sif.context);
        createPic(picCells[0],defaultPic[0],50,260);
        picCells[1]=new MeiTuSelectedPicCell(sif.context);
        createPic(picCells[1],defaultPic[1],390,260);
        picCells[2]=new MeiTuSelectedPicCell(sif.context);
        createPic(picCells[2],defaultPic[2],730,260);
        picCells[3]=new MeiTuSelectedPicCell(sif.context);
        createPic(picCells[3],defaultPic[3],50,600);
        picCells[4]=new MeiTuSelectedPicCell(sif.context);
        createPic(picCells[4],defaultPic[4],390,600);
        picCells[5]=new MeiTuSelectedPicCell(sif.context);
        createPic(picCells[5],defaultPic[5],730,600);

        cancelbtn=new MeiTuAddPicButtonCell(sif.context);
        cancelbtn.setIcon(R.drawable.icon_picdeco_cancel);
        cancelbtn.setText(sif.context.getString(R.string.cancel));
        // Cancel sits at reference x 45 and ok at x 565, both 470×230 on the row at y 1425.
        RelativeLayout.LayoutParams rrl1 =new RelativeLayout.LayoutParams((int)(470*sif.width/1080.0),(int)(230*sif.real_height/1920.0));
        rrl1.setMargins((int)(45*sif.width/1080.0),(int)(1425*sif.real_height/1920.0), 0, 0);
        cancelbtn.setLayoutParams(rrl1);
        addView(cancelbtn);
        cancelbtn.setOnClickListener(this);

        okbtn=new MeiTuAddPicButtonCell(sif.context);
        okbtn.setIcon(R.drawable.icon_picdeco_ok);
        okbtn.setText(sif.context.getString(R.string.ok));
        RelativeLayout.LayoutParams rrl2 =new RelativeLayout.LayoutParams((int)(470*sif.width/1080.0),(int)(230*sif.real_height/1920.0));
        rrl2.setMargins((int)(565*sif.width/1080.0),(int)(1425*sif.real_height/1920.0), 0, 0);
        okbtn.setLayoutParams(rrl2);
        addView(okbtn);
        okbtn.setOnClickListener(this);
    }

    /**
     * Returns each cell to its numbered empty frame so a shorter new selection leaves no old
     * thumbnails behind.
     */
    private void initSelectedPic(){
        for(int i=0;i<6;i++){
            picCells[i].setBackground(defaultPic[i]);
        }
    }

    /**
     * Cells here carry only the frame background, with no order overlay; both sides are scaled by
     * width so the cell stays square.
     */
    public void createPic(MeiTuSelectedPicCell pic,int bmpRes,int marginX,int marginY){
        pic.setBackground(bmpRes);
        RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams((int)(sif.width*300/1080.0), (int) (sif.width * 300 / 1080.0));
        rrl.setMargins((int) (marginX * sif.width / 1080.0), (int) (marginY*sif.real_height/1920.0), 0, 0);
        pic.setLayoutParams(rrl);
        pic.setOnClickListener(this);
        addView(pic);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener is set; cancel reports ClickType.sort and ok reports
        // ClickType.delete, reusing the add layout's constant names.
        if(OnBtnClickListener!=null){
            if(v.equals(cancelbtn))
                OnBtnClickListener.onBtnClick(ClickType.sort);
            if(v.equals(okbtn))
                OnBtnClickListener.onBtnClick(ClickType.delete);
            if(v.equals(picCells[0]))
                OnBtnClickListener.onBtnClick(ClickType.pic01);
            if(v.equals(picCells[1]))
                OnBtnClickListener.onBtnClick(ClickType.pic02);
            if(v.equals(picCells[2]))
                OnBtnClickListener.onBtnClick(ClickType.pic03);
            if(v.equals(picCells[3]))
                OnBtnClickListener.onBtnClick(ClickType.pic04);
            if(v.equals(picCells[4]))
                OnBtnClickListener.onBtnClick(ClickType.pic05);
            if(v.equals(picCells[5]))
                OnBtnClickListener.onBtnClick(ClickType.pic06);
        }
    }

    public void setOnBtnClickListener(OnBtnClickListener listener){
        this.OnBtnClickListener=listener;
    }

    public interface OnBtnClickListener{
        public void onBtnClick(ClickType type);
    };

    /**
     * Thumbnails go on through setBitmap, over the default frame backgrounds reset just before; at
     * most six entries fit, one per cell.
     */
    public void refreshSelectedPhoto(ArrayList<MeiTuSelectedPhotoObject> selectPics){
        initSelectedPic();
        if(selectPics.size()>0){
            for(int i=0;i<selectPics.size();i++){
                // smallPhotoId must parse as a long image id or parseLong throws; kind 3 is
                // MediaStore's MICRO_KIND thumbnail.
                Bitmap bmp= MediaStore.Images.Thumbnails.getThumbnail(sif.context.getApplicationContext().getContentResolver(), Long.parseLong(selectPics.get(i).smallPhotoId), 3, null);
                picCells[i].setBitmap(bmp);
            }
        }
    }
}
