/*
 * A photo-picking panel that lays out six square picture cells in a two-row grid and two action
 * buttons below them, all sized from a 1080×1920 reference design scaled to the real screen.
 * Touches on any cell or button are reduced to a ClickType and passed to the single registered
 * OnBtnClickListener. The caller drives state back in: refreshSelectedPhoto paints thumbnails of
 * the chosen photos, and setSortBtnClick records, in sortList, the order in which cells are
 * marked, showing a numbered overlay on each.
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
import android.view.MotionEvent;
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

public class MeiTuAddVideoLayout extends RelativeLayout implements View.OnTouchListener {
    ScreenInfoUtil sif;
    /**
     * Constants passed to the listener: sort and delete for the two buttons, then pic01 to pic06
     * for cells 0 to 5 in grid order (top row left to right, then bottom row).
     */
    public enum ClickType {sort, delete, pic01, pic02, pic03, pic04, pic05, pic06 }
    Bitmap bkbmp;
    Rect bkbmpRect=new Rect();
    TextView chooseText,sortPicText,deleteText;
    MeiTuAddPicButtonCell sortPicbtn,deletebtn;
    MeiTuSelectedPicCell pic01,pic02,pic03,pic04,pic05,pic06;
    /**
     * Built while pic01..pic06 are still null, so every slot is null until initView fills indices
     * 0 to 5; the code uses only this array, not the six fields.
     */
    MeiTuSelectedPicCell[] picCells={pic01,pic02,pic03,pic04,pic05,pic06};
    int[] defaultBkPic={R.drawable.bg_photoframe01,R.drawable.bg_photoframe02,R.drawable.bg_photoframe03,R.drawable.bg_photoframe04,R.drawable.bg_photoframe05,R.drawable.bg_photoframe06};
    /**
     * Numbered overlays: numPic[k] marks the cell that was picked k-th, so a cell's overlay is
     * chosen by the length of sortList at the moment it is added.
     */
    int[] numPic={R.drawable.bg_on_photoframe01,R.drawable.bg_on_photoframe02,R.drawable.bg_on_photoframe03,R.drawable.bg_on_photoframe04,R.drawable.bg_on_photoframe05,R.drawable.bg_on_photoframe06};
    /**
     * Cell indices (0 to 5) in the order they were marked; the last entry is the only one that
     * setSortBtnClick lets the user unmark.
     */
    ArrayList<Integer> sortList=new ArrayList<>();
    OnBtnClickListener OnBtnClickListener;

    public MeiTuAddVideoLayout(Context context){
        this(context,null);

    }

    public MeiTuAddVideoLayout(Context context,AttributeSet attrs){
        super(context, attrs);
        sif=new ScreenInfoUtil(context);
        setBackgroundColor(Color.argb(255, 245,245,245));
        // Height is 1770 of the 1920 reference rows minus the status bar, e.g. a 1920-pixel-high
        // screen with a 72-pixel bar gives 1698.
        setLayoutParams(new LinearLayout.LayoutParams((int)sif.width, (int)(1770*sif.height/1920.0-sif.getStatusBarHeight())));
        initView();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    private void initView() {
        chooseText=new TextView(sif.context);
        RelativeLayout.LayoutParams rrl =new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // Every offset is scaled as value × screen / reference, e.g. 50 × 720 / 1080 = 33 pixels
        // on a 720-wide screen.
        rrl.setMargins((int)(50*sif.width/1080.0),(int)(100*sif.height/1920.0), 0, 0);
        chooseText.setLayoutParams(rrl);
        chooseText.setTextColor(Color.argb(255,102,102,102));
        String text=sif.context.getString(R.string.mei_choose)+sif.context.getString(R.string.mei_picture);
        chooseText.setText(text);
        TextPaint pChooseText = chooseText.getPaint();
        pChooseText.setTextSize((int) (56 * sif.height / 1920.0));
        pChooseText.setFakeBoldText(true);
        // Measures the title text at its bold size so the layout fits its exact width.
        StaticLayout layout = new StaticLayout(text, pChooseText, (int)Math.ceil(pChooseText.measureText(text)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        addView(chooseText);

        // Grid columns sit at reference x 50, 390 and 730, rows at y 260 and 600; cells are 300
        // wide, leaving a 40-unit gap between columns.
        picCells[0]=new MeiTuSelectedPicCell(sif.context);
        createPic(picCells[0],defaultBkPic[0],numPic[0],50,260);
        picCells[1]=new MeiTuSelectedPicCell(sif.context);
        createPic(picCells[1],defaultBkPic[1],numPic[1],390,260);
        picCells[2]=new MeiTuSelectedPicCell(sif.context);
        createPic(picCells[2],defaultBkPic[2],numPic[2],730,260);
        picCells[3]=new MeiTuSelectedPicCell(sif.context);
        createPic(picCells[3],defaultBkPic[3],numPic[3],50,600);
        picCells[4]=new MeiTuSelectedPicCell(sif.context);
        createPic(picCells[4],defaultBkPic[4],numPic[4],390,600);
        picCells[5]=new MeiTuSelectedPicCell(sif.context);
        createPic(picCells[5],defaultBkPic[5],numPic[5],730,600);

        sortPicbtn=new MeiTuAddPicButtonCell(sif.context);
        sortPicbtn.setIcon(R.drawable.icon_picdeco_sort);
        sortPicbtn.setText(sif.context.getString(R.string.mei_sort));
        // Both buttons are 470×230 reference units on the same row at y 1425, one at x 45 and one
        // at x 565.
        RelativeLayout.LayoutParams rrl1 =new RelativeLayout.LayoutParams((int)(470*sif.width/1080.0),(int)(230*sif.height/1920.0));
        rrl1.setMargins((int)(45*sif.width/1080.0),(int)(1425*sif.height/1920.0), 0, 0);
        sortPicbtn.setLayoutParams(rrl1);
        addView(sortPicbtn);
        sortPicbtn.setOnTouchListener(this);

        deletebtn=new MeiTuAddPicButtonCell(sif.context);
        deletebtn.setIcon(R.drawable.icon_picdeco_delete);
        deletebtn.setText(sif.context.getString(R.string.mei_delete));
        RelativeLayout.LayoutParams rrl2 =new RelativeLayout.LayoutParams((int)(470*sif.width/1080.0),(int)(230*sif.height/1920.0));
        rrl2.setMargins((int)(565*sif.width/1080.0),(int)(1425*sif.height/1920.0), 0, 0);
        deletebtn.setLayoutParams(rrl2);
        addView(deletebtn);
        deletebtn.setOnTouchListener(this);
    }

    /**
     * Resets all six cells to their empty frame art before new thumbnails are painted, so cells
     * beyond the new selection do not keep stale images.
     */
    private void initSelectedPic(){
        for(int i=0;i<6;i++){
            picCells[i].setBackground(defaultBkPic[i]);
        }
    }

    /**
     * Both sides are scaled by screen width so the cell stays square on any aspect ratio; the cell
     * is wired to this view's onTouch and added as a child.
     */
    public void createPic(MeiTuSelectedPicCell pic,int bkBmpRes,int numBmpRes,int marginX,int marginY){
        pic.setBackground(bkBmpRes);
        pic.setBitmap(numBmpRes);
        RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams((int)(sif.width*300/1080.0), (int) (sif.width * 300 / 1080.0));
        rrl.setMargins((int) (marginX * sif.width / 1080.0), (int) (marginY*sif.height/1920.0), 0, 0);
        pic.setLayoutParams(rrl);
        pic.setOnTouchListener(this);
        addView(pic);
    }

    public void setSortBtnImage(int res){
        sortPicbtn.setIcon(R.drawable.icon_picdeco_cancel);
    }

    public void setDeleteBtnImage(int res){
        deletebtn.setIcon(R.drawable.icon_picdeco_ok);
    }

    public void setSortBtnText(String text){
        sortPicbtn.setText(text);
    }

    public void setDeleteBtnText(String text){
        deletebtn.setText(text);
    }

    public void setDeleteBtnClick(int i){
        picCells[i].setClickFront();
    }

    public boolean checkDeleteIsShow(int i){
        return picCells[i].getFrontIsShow();
    }

    /**
     * Toggles the numbered mark on cell i while keeping sortList in pick order. A marked cell
     * reacts only if it is the last one in sortList, so marks are removed in reverse order: after
     * picking cells 2 then 5 (sortList [2,5]), tapping 2 does nothing because indexOf(2) is 0, not
     * 1, while tapping 5 leaves [2].
     */
    public void setSortBtnClick(int i){
        if(picCells[i].getBitmapIsShow()){
            if(sortList.size()-1==sortList.indexOf(i)){
                picCells[i].setClickBitmap();
                if(picCells[i].getBitmapIsShow()){
                    // Appending after reading the size gives this cell the next number; with two
                    // cells already listed it gets numPic[2].
                    picCells[i].setBitmap(numPic[sortList.size()]);
                    sortList.add(i);
                }else{
                    // With an int argument this removes by position, dropping the most recent pick
                    // rather than the value i.
                    sortList.remove(sortList.size()-1);
                }
            }
        }else{
            picCells[i].setClickBitmap();
            if(picCells[i].getBitmapIsShow()){
                picCells[i].setBitmap(numPic[sortList.size()]);
                sortList.add(i);
            }else{
                sortList.remove(sortList.size()-1);
            }
        }
    }

    public ArrayList<Integer> getSortList(){
        return sortList;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
               // Only ACTION_UP reports a click; DOWN and MOVE are ignored, and with no listener
               // set the touch is still swallowed.
               switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        if(OnBtnClickListener!=null){
                            if(v.equals(sortPicbtn))
                                OnBtnClickListener.onBtnClick(ClickType.sort);
                            if(v.equals(deletebtn))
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
                        break;
                }

        // Returning true consumes every touch on the buttons and cells, so nothing else handles
        // these events.
        return true;
    }

    public void setOnBtnClickListener(OnBtnClickListener listener){
        this.OnBtnClickListener=listener;
    }

    public interface OnBtnClickListener{
        public void onBtnClick(ClickType type);
    };

    /**
     * Photo k goes into cell k, so selectPics must hold at most six entries; an empty list leaves
     * only the default frames.
     */
    public void refreshSelectedPhoto(ArrayList<MeiTuSelectedPhotoObject> selectPics){
        initSelectedPic();
        if(selectPics.size()>0){
            for(int i=0;i<selectPics.size();i++){
                // Each smallPhotoId must parse as a long MediaStore image id, otherwise parseLong
                // throws; kind 3 is MediaStore's MICRO_KIND thumbnail, loaded synchronously.
                Bitmap bmp= MediaStore.Images.Thumbnails.getThumbnail(sif.context.getApplicationContext().getContentResolver(), Long.parseLong(selectPics.get(i).smallPhotoId), 3, null);
                picCells[i].setBackground(bmp);
            }
        }
    }
}
