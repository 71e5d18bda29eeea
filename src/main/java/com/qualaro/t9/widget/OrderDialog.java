/*
 * Hosts a WTOrderView that fills most of the screen and passes its order selection on to a
 * ResultListener. show reloads the orders before the dialog appears, and the view's own dismiss
 * closes this dialog.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppSettings;

public class OrderDialog extends Dialog  {

	public static int scanRequestCode =78;

	private Context context;
	private WTOrderView view;

	private ResultListener listener;

	public OrderDialog(Context context) {
		super(context, R.style.AlertDialogStyle);
		this.context = context;
		initView();
	}

	@Override
	public void show() {
		// Orders are reloaded every time the dialog is shown, before the window appears.
		view.loadOrders();
		super.show();
	}

	private void initView() {
		 view = new  WTOrderView(context){
			 @Override
			 public void dismiss() {
				 OrderDialog.this.dismiss();
			 }

			 @Override
			 public void onOrderSelected(Object item) {
				 if(OrderDialog.this.listener != null){
					 OrderDialog.this.listener.onResult(item);
				 }
			 }
		 };
		setContentView(view);

		Window window = this.getWindow();
		// Full width, and height equal to the screen height minus 50 dp: 1920 px at density 3
		// gives 1920 - 150 = 1770 px.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT ,(int) (AppSettings.screenHeight - 50*AppSettings.screenDensity));
	}

	public void setListener(ResultListener listener){
		this.listener = listener;
	}

	public void setOrderText(String text){
		view.setSearchText(text);
	}

	public interface ResultListener {
		void onResult(Object o);
	}
}
