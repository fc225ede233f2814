/*
 * Shows a dialog holding a delete item next to a tapped view, centered horizontally on screen. It
 * sits above the view when the view's top lies in the lower half of the screen, otherwise below
 * it; getViewAbsoluteLocation supplies that top.
 */
package com.telvenix.xinhuazidian.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.telvenix.xinhuazidian.R;

public class DialogUtil {
    public static void showDialog(Context ctx, View clickView){
        // ctx must be an Activity, or this cast throws.
        Activity act=(Activity)ctx;
        Dialog dialog=new Dialog(ctx,R.style.MyDialog);
        LayoutInflater inflater=(LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View deleteBtn=inflater.inflate(R.layout.dialog_item_delete,null);

        Window window=dialog.getWindow();
        WindowManager.LayoutParams lp=window.getAttributes();
        window.setGravity(Gravity.LEFT|Gravity.TOP);//你想要的对齐方式
        int dialogWidth= AppUtils.dpToPx(ctx,200);//自己去获取dialog宽度
        int dialogHeight=AppUtils.dpToPx(ctx,50);//自己去获取dialog高度
        int height=clickView.getMeasuredHeight();
        Rect rect= getViewAbsoluteLocation(clickView);//clickView是你需要获取所在位置的View


        DisplayMetrics metric = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(metric);// 获取整个屏幕的宽高


        // Example: a 1080 px wide screen with a 600 px dialog gives x = 240.
        lp.x=(metric.widthPixels-dialogWidth)/2;   //水平像素位置
        // Example: screen height 2000 and top 1200 exceeds 1000, so the dialog goes above the
        // view.
        if(rect.top>metric.heightPixels/2){
            lp.y=rect.top-(int)(dialogHeight*1.6999f); //设置坐标位置
        }else{
            // Places the dialog just below the view, overlapping it by a third of the dialog
            // height.
            lp.y=rect.top+height-dialogHeight/3;
        }
        // This must precede setContentView, which Android requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(deleteBtn);
        dialog.show();



    }

    public static Rect getViewAbsoluteLocation(View view) {
        if (view == null) {
            // A null view yields (0,0), placing the dialog near the screen top.
            return new Rect();
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Only left and top are filled; right and bottom stay 0.
        Rect rect = new Rect();

        rect.left = location[0];
        rect.top = location[1];

        return rect;
    }

}
