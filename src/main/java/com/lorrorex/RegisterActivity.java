/*
 * Runs a two-step registration, swapping Register1Fragment and Register2Fragment into one
 * container through back-stack entries named "0" and "1". switchStep performs each swap and
 * records the current step in index. The exit image and the back key both read index: from the
 * second step they pop back to the first, and from the first they close the activity. Fragments
 * move forward by calling the public switchStep, passing arguments through to the second step.
 */
package com.lorrorex;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorrorex.fragment.Register1Fragment;
import com.lorrorex.fragment.Register2Fragment;

public class RegisterActivity  extends AppCompatActivity{
	public static final int REGISTER_STEP_INFORMATION = 0;
	public static final int REGISTER_STEP_PROVING = 1;
	
	private ImageView register_exit_img;
	/**
	 * Stays -1 until onCreate's first switchStep call sets it to the information step.
	 */
	private int index = -1;
	public final int REQUEST_PHONE_STATE = 123;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		
		initView();
		initListener();
		
		switchStep(REGISTER_STEP_INFORMATION, null);
	}
	
	private void initView(){
		register_exit_img = (ImageView) findViewById(R.id.register_exit_img);
		
		// bottom image spans the screen width with a fixed aspect ratio
		ImageView register_bottom_img = (ImageView) findViewById(R.id.register_bottom_img);
		Point p = new Point();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getSize(p);
		// Height keeps a width-to-height ratio of 2.67. Example: a 1080-pixel-wide display gives
		// round(404.49) = 404.
		int height = Math.round(p.x/2.67f);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(p.x, height);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		register_bottom_img.setLayoutParams(params);
	}
	
	private void initListener(){
		register_exit_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(index != REGISTER_STEP_INFORMATION){
					goBackFragmentFromStack(index);
				} else {
					RegisterActivity.this.finish();
				}
			}
		});
	}
	
	public void switchStep(int stepIndex,Bundle b){
		FragmentManager fm = this.getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		switch (stepIndex) {
		case REGISTER_STEP_INFORMATION:
			ft.replace(R.id.register_fragment_parent, new Register1Fragment());
			// The name "0" is the target that goBackFragmentFromStack pops back to.
			ft.addToBackStack("0");
			break;
		case REGISTER_STEP_PROVING:
			Register2Fragment fragment2 = new Register2Fragment();
			if(b != null){
				fragment2.setArguments(b);
			}
			ft.replace(R.id.register_fragment_parent, fragment2);
			ft.addToBackStack("1");
			break;
		// An unknown step still commits the transaction and is still recorded in index.
		default:
			break;	
		}
		ft.commit();
		index = stepIndex;
	}
	
	public void goBackFragmentFromStack(int step){
		FragmentManager fm = getFragmentManager();
		switch (step) {
		case REGISTER_STEP_PROVING:
			// With flags 0 the entry named "0" itself is kept, so only the entries above it are
			// popped and the first-step fragment shows again. Steps other than PROVING leave the
			// stack unchanged.
			fm.popBackStackImmediate("0", 0);
			index = REGISTER_STEP_INFORMATION;
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Mirrors the exit image, so the system back key never pops the fragment stack on its own.
		if(index != REGISTER_STEP_INFORMATION){
			goBackFragmentFromStack(index);
		}else{
			finish();
		}
	}
	
}
