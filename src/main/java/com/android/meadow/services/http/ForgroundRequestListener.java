/*
 * Ties request events to an Activity's UI. It shows a spinner the user can cancel on start,
 * dismisses it on completion or error, and turns error codes into either a login redirect or an
 * alert dialog. Each callback posts its work to a main-looper Handler, so the request can report
 * events from any thread. The context must be an Activity, because several paths cast it.
 * Subclasses implement onRequestResult and may override onRequestRedo.
 */
package com.android.meadow.services.http;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.android.meadow.Constants;
import com.android.meadow.app.R;
import com.android.meadow.services.ADException;
import com.android.meadow.services.ErrorCode;

/**
 * <P>ClassName:ForgroundRequestListener</P>
 * <P>Description:与界面交互的请求监听器,负责显示进度框和错误提示</P>
 */
 public abstract class ForgroundRequestListener<T> implements RequestListener<T>
 {
	 private Context mContext;
	 private boolean isShowProgressDialog;
	 private ProgressDialog progressDialog;
	 private RequestControl control;
	 private String content;
	 private AlertDialog errordia;
	 private Handler handler;

	 public ForgroundRequestListener(Context mContext, boolean isShowProgressDialog, String content)
	 {
		 this.mContext = mContext;
		 this.isShowProgressDialog = isShowProgressDialog;
		 this.content = content;
		 // Bound to the context's main looper, so dialogs are built on the UI thread whichever
		 // thread reports events.
		 handler = new Handler(mContext.getMainLooper());
	 }

	 @Override
	 public void onRequestStart()
	 {
		 handler.post(new Runnable()
		 {
			 @Override
			 public void run()
			 {
				 if (isShowProgressDialog && !((Activity)mContext).isFinishing())
				 {
					 progressDialog = ProgressDialog.show(mContext, "", content, true);
					 progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					 progressDialog.setCanceledOnTouchOutside(false);
					 // The back key cancels the spinner but a touch outside it does not;
					 // cancelling runs the listener below.
					 progressDialog.setCancelable(true);
					 progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
					 {
						 @Override
						 public void onCancel(DialogInterface dialog)
						 {
							 // control stays null until onRequestGetControl runs, so a cancel
							 // before that only closes the dialog.
							 if (control != null)
								 control.cancel();
						 }
					 });
				 }
			 }
		 });
	 }

	 @Override
	 public void onRequestError(final Exception e)
	 {
		 handler.post(new Runnable()
		 {
			 @Override
			 public void run()
			 {
				 e.printStackTrace();
				 if (mContext != null && isShowProgressDialog && progressDialog != null && progressDialog.isShowing())
					 progressDialog.dismiss();
				 if (e instanceof ADException)
				 {
					 // Starts from the original exception; the branches below replace it only when
					 // the detail gives a better message.
					 exception = (ADException) e;
					 final String errorDtail = ((ADException) e).getDetailedError();
					 if (((ADException) e).getErrorCode() == ErrorCode.TOKEN_INVAILD)
					 {
						 // 令牌失效时跳转到登录页面,不显示错误对话框
						 Intent intent=new Intent(Constants.Action.COM_NNIT_MEADOW_LOGIN);
						 // CLEAR_TOP brings back an existing login activity and removes the
						 // activities above it.
						 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						 mContext.startActivity(intent);
						 ((Activity)mContext).finish();
						 return;
					 }
					 if (((ADException) e).getErrorCode() == ErrorCode.BAD_REQUEST)
					 {
						 // A 400 whose detail contains invalid_client is shown as a
						 // username/password message; other 400s keep the original exception.
						 if (((ADException) e).getDetailedError().contains("invalid_client"))
							 exception = new ADException(ErrorCode.BAD_REQUEST, "用户名密码错误");
					 }
					 else if (((ADException) e).getErrorCode() == ErrorCode.PARAMETER_REQUIRED)
					 {
						 // For codes 101, 102, 103, 104 and 201, a non-empty detail becomes the
						 // message of a new exception with the same code, and an empty detail
						 // keeps the original. Any other code is rewrapped with its detail.
						 if (!errorDtail.isEmpty())
							 exception = new ADException(ErrorCode.PARAMETER_REQUIRED, ((ADException) e).getDetailedError());
					 }
					 else if (((ADException) e).getErrorCode() == ErrorCode.PARAMETER_NOT_ACCEPTABLE)
					 {
						 if (!errorDtail.isEmpty())
							 exception = new ADException(ErrorCode.PARAMETER_NOT_ACCEPTABLE, ((ADException) e).getDetailedError());
					 }
					 else if (((ADException) e).getErrorCode() == ErrorCode.OBJECT_NOT_EXIST)
					 {
						 if (!errorDtail.isEmpty())
							 exception = new ADException(ErrorCode.OBJECT_NOT_EXIST, ((ADException) e).getDetailedError());
					 }
					 else if (((ADException) e).getErrorCode() == ErrorCode.OBJECT_CONFLICT)
					 {
						 if (!errorDtail.isEmpty())
							 exception = new ADException(ErrorCode.OBJECT_CONFLICT, ((ADException) e).getDetailedError());
					 }
					 else if (((ADException) e).getErrorCode() == ErrorCode.INVALID_STATUS)
					 {
						 if (!errorDtail.isEmpty())
							 exception = new ADException(ErrorCode.INVALID_STATUS, ((ADException) e).getDetailedError());
					 }
					 else
						 exception = new ADException(((ADException) e).getErrorCode(), ((ADException) e).getDetailedError());

					 // Only ADException errors reach the dialog; other exceptions are stored as
					 // UNKNOWN_ERROR and no dialog is shown.
					 if (mContext != null)
					 {
						 showErroeDialog(exception);
					 }
				 }
				 else
					 exception = new ADException(ErrorCode.UNKNOWN_ERROR, e.getMessage());
			 }
		 });
	 }

	 @Override
	 public void onRequestCancelled()
 	{
		
	}
	 @Override
	 public void onRequestComplete()
	 {
		 Runnable r = new Runnable()
		 {
			 @Override
			 public void run()
			 {
				 // A finishing Activity still has its spinner dismissed; progressDialog is only
				 // set when isShowProgressDialog is true.
				 if (mContext == null || ((Activity)mContext).isFinishing())
				 {
					 if (progressDialog != null && progressDialog.isShowing())
						 progressDialog.dismiss();
				 }
				 else
				 {
					 if (isShowProgressDialog && progressDialog != null && progressDialog.isShowing())
						 progressDialog.dismiss();
				 }
				 // Drops the handler once completion runs, so this listener expects no callbacks
				 // after onRequestComplete.
				 handler = null;
			 }
		 };
		 handler.post(r);
	 }

	 @Override
	 public abstract void onRequestResult(T result);

	 @Override
	 public void onRequestGetControl(RequestControl control)
	 {
		 this.control = control;
	 }

	 /**
	  * Last error after the code-based rewriting, written on the main thread by onRequestError.
	  */
	 private Exception exception;

	 private void showErroeDialog(Exception e)
	 {
		 // A null error is replaced by an ADException with code -1 and the default error string.
		 if(e==null && mContext!= null )
			 e = new ADException(-1, mContext.getString(R.string.common_default_error_string));
		 if(!((Activity)mContext).isFinishing())
		 {
			 errordia = (new AlertDialog.Builder(mContext)).setTitle(R.string.common_default_error_name).setMessage(e.getMessage()).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
			 {

				 @Override
				 public void onClick(DialogInterface paramDialogInterface, int paramInt)
				 {
					 // Pressing OK calls onRequestRedo, which does nothing here, so a subclass can
					 // retry or react.
					 onRequestRedo();
				 }
			 }).create();
			 errordia.setIcon(android.R.drawable.ic_dialog_alert);  
			 errordia.show();
		 }
	 }
	
	 public void onRequestRedo()
	 {

	 }
}
