/*
 * Collects one cow's data in a form and hands it to SupplementScanActivity. The form covers a
 * camera photo that is compressed and uploaded, a management code fetched from the server, an
 * owner chosen in another activity, breed and status from single-choice dialogs, a birth date from
 * a date-picker dialog, and typed measurements. The next menu item checks the required fields in a
 * fixed order, then collectData copies the views into the shared cattleInfo record and sends it as
 * the CATTLE_INFO extra. When the activity is opened with that extra, refill puts the record back
 * into the views. Back and home ask for confirmation only while the local SupplementListCattle
 * table has rows.
 */
package com.android.meadow.app.supplement;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.android.meadow.Constants;
import com.android.meadow.api.CattleApi;
import com.android.meadow.app.DBHelper;
import com.android.meadow.app.DictionaryHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.UploadHelper;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.common.ImageHelper;
import com.android.meadow.app.data.Cattle;
import com.android.meadow.app.data.Dictionary;
import com.android.meadow.app.data.Owner;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.services.ServiceContainer;
import com.android.meadow.services.http.AuthedHttpRequest;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.services.http.HttpConfig;
import com.android.meadow.services.http.RequestListener;
import com.android.meadow.util.ToastUtil;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 奶牛录入
 */
public class CowSupplementActivity extends AppBaseActivity implements View.OnTouchListener  {

	/**
	 * Set from the owner picker's result or from refill; collectData reads its id with no null
	 * check, so an owner must be chosen before the next step.
	 */
	private Owner owner = null;
	/**
	 * Null until the take-photo button is first tapped; the camera writes to this file, and
	 * onActivityResult and the preview button both read it.
	 */
	private File photo = null;
	private Switch beestings;
	private RadioButton male;
	private RadioButton female;
	private EditText birthDay;
	private EditText birthWeight;
	private EditText chestWidth;
	private EditText chestBottom;
	private EditText bodyLength;
	private EditText height;
	private EditText diopter;
	private EditText comment;

	private View ownerLayout;
	private TextView ownerText;
	private View breedLayout;
	private TextView breedText;
	private TextView statusText;
	private TextView numberText;
	
	/**
	 * Every element of these three arrays is cast to Dictionary later, so each entry must be a
	 * Dictionary; the dialogs show them as text and the selected indexes point into them.
	 */
	private CharSequence[] COW_BREED = DictionaryHelper.get().getBreeds();
	private CharSequence[] COW_STATUS = DictionaryHelper.get().getStatuses();
	private CharSequence[] COW_GENDERS = DictionaryHelper.get().getGenders();
	/**
	 * Index into COW_BREED; it changes only on the dialog's 确定 or in refill, and collectData turns
	 * it into the stored breed id.
	 */
	private int selectedBreed = 0;
	/**
	 * Index into COW_STATUS; besides the dialog and refill, findDictionaryItemId also overwrites
	 * it when it finds a name.
	 */
	private int selectedStatus = 0;
	private ImageButton photoImageButton;
	
	GregorianCalendar calendar = new GregorianCalendar();
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * The record being built; it comes from the CATTLE_INFO extra or is new, collectData fills it,
	 * and onActivityResult sets its photo path.
	 */
	private Cattle cattleInfo;
	private View statusLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_cow_supplement);
		setupActionBar();
		Button btn_take_photo = (Button)findViewById(R.id.cow_add_btn_take_photo);
		btn_take_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops with a toast if the image cache directory does not exist, so no camera is
				// started without a place to write.
				File path = new File(Constants.ImageLoader.IMAGE_ENGINE_CACHE);
				if (!path.exists()) {
					ToastUtil.show(getBaseContext(), "请先安装好SD卡");
					return;
				}
				// The file name is the current time in milliseconds plus ".png", so each shot gets
				// a new file in the cache directory.
				photo = new File(Constants.ImageLoader.IMAGE_ENGINE_CACHE + new Date().getTime() + ".png");
				try {
					// A failure here is only printed; the camera intent is still sent with this
					// file as its output.
					photo.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
				// Request code 1 is the one onActivityResult checks before compressing and
				// uploading.
				startActivityForResult(intent, 1);
			}
		});
		
		numberText = (TextView) findViewById(R.id.cow_add_cow_number);
		numberText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The placeholder also blocks the next menu item until the server result replaces
				// it.
				numberText.setText("正在请求");
				ServiceContainer.getInstance().getHttpHandler().doRequest(new AuthedHttpRequest<String>(
						new HttpConfig.GetHttpConfig(), "cattle/getCattleManageCode.json", String.class), 
						new RequestListener.DefaultRequestListener<String>() {
					@Override
					public void onRequestResult(final String result) {
						// A result that arrives after the activity has begun finishing is dropped;
						// otherwise the text update is posted to the UI thread.
						if (!isFinishing()) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									numberText.setText(result);
								}
							});
						}
					}
				});
			}
		});
		birthDay = (EditText)findViewById(R.id.cow_add_edit_birth_day);
		birthDay.setOnTouchListener(this);
		birthWeight = (EditText)findViewById(R.id.cow_add_edit_birth_weight);
		chestBottom = (EditText)findViewById(R.id.cow_add_edit_chest_width);
		chestWidth = (EditText)findViewById(R.id.cow_add_edit_chest_measurement);
		bodyLength = (EditText)findViewById(R.id.cow_add_edit_length);
		height = (EditText)findViewById(R.id.cow_add_edit_height);
		diopter = (EditText)findViewById(R.id.cow_add_edit_diopter);
		comment = (EditText)findViewById(R.id.cow_add_edit_comment);
		beestings = (Switch)findViewById(R.id.cow_add_swith_owner);
		male = (RadioButton)findViewById(R.id.cow_add_radio_male);
		female = (RadioButton)findViewById(R.id.cow_add_radio_female);
		ownerText = (TextView)findViewById(R.id.cow_add_text_owner);
		breedText = (TextView)findViewById(R.id.cow_add_text_breed);
		statusText = (TextView)findViewById(R.id.cow_add_text_status);
		photoImageButton = (ImageButton)findViewById(R.id.cow_add_btn_photo);
		// 图片模式，按比例缩小或放大显示，使两个边都大于等于显示边界
		photoImageButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
		photoImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing to preview before a photo file exists.
				if (photo == null) {
					return;
				}
				ImageView iv = new ImageView(CowSupplementActivity.this);
				String path = photo.toString();
			    // Decodes the full file on each tap, not the 40x40 thumbnail shown on the button.
			    iv.setImageBitmap(ImageHelper.createImage(path));
				new AlertDialog.Builder(CowSupplementActivity.this)
			    .setTitle("牛照片")
			    .setIcon(android.R.drawable.ic_menu_more)
			    .setPositiveButton("确定", null)
			    .setView(iv)
			    .create()
			    .show();
			}
		});
		ownerLayout = findViewById(R.id.cow_add_layout_owner);
		ownerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CowSupplementActivity.this, SupplementOwnerSelectActivity.class);
				// onActivityResult matches the owner result on result code 100, not on this
				// request code.
				startActivityForResult(intent, 100);
			}
		});

		breedLayout = findViewById(R.id.cow_add_layout_breed);
		breedLayout.setOnClickListener(new View.OnClickListener() {
		
			// Reset to selectedBreed each time the picker opens and afterwards changed only by row
			// taps. selectedBreed changes only on 确定.
			private int tempSelect = selectedBreed;
			@Override
			public void onClick(View v) {
				tempSelect = selectedBreed;
				new AlertDialog.Builder(CowSupplementActivity.this)
			    .setTitle("请选择牛品种")
			    .setIcon(android.R.drawable.ic_menu_more)
			    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	// Example: with selectedBreed 0, tapping row 2 and then 确定 makes
                    	// selectedBreed 2 and shows COW_BREED[2]; 取消 leaves it at 0.
                    	selectedBreed = tempSelect;
                    	breedText.setText(COW_BREED[selectedBreed]);
                    	ToastUtil.show(mContext, COW_BREED[selectedBreed].toString());
                    }
                })
			    .setSingleChoiceItems(COW_BREED, selectedBreed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	tempSelect = which;
                    }
                })
			    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		            }
		        }).create().show();
			}
		});
		
		statusLayout = findViewById(R.id.cow_add_layout_status);
		statusLayout.setOnClickListener(new View.OnClickListener() {
		
			// Same pattern as the breed picker: reset on each opening and copied to
			// selectedStatus only on 确定.
			private int tempSelect = selectedStatus;
			@Override
			public void onClick(View v) {
				tempSelect = selectedStatus;
				new AlertDialog.Builder(CowSupplementActivity.this)
			    .setTitle("请选择健康状况")
			    .setIcon(android.R.drawable.ic_menu_more)
			    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	// Only here does a status chosen in the dialog become the committed
                    	// selectedStatus.
                    	selectedStatus = tempSelect;
                    	statusText.setText(COW_STATUS[selectedStatus]);
                    	ToastUtil.show(mContext, COW_STATUS[selectedStatus].toString());
                    }
                })
			    .setSingleChoiceItems(COW_STATUS, selectedStatus, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	tempSelect = which;
                    }
                })
			    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		            }
		        })
		        .create().show();
			}
		});
		
		// Present when the record is passed back in, for example after a later screen; refill then
		// restores the views and the indexes.
		cattleInfo = (Cattle) this.getIntent().getSerializableExtra("CATTLE_INFO");
		if(null == cattleInfo){
			cattleInfo = new Cattle();
			statusText.setText("健康");
			// Only a new Cattle gets the default status "健康". If no status entry has that name,
			// the id becomes "" and selectedStatus keeps its old value.
			cattleInfo.setStatus(findDictionaryItemId("健康", COW_STATUS));
		}else{
			refill();
		}
		
		// Fetches the code only when the number field still reads "正在请求".
		if("正在请求".equals(numberText.getText().toString().trim())){
			getCattalBusinessCode();
		}
	}

	/**
	 * 获取牛管理号
	 */
	private void getCattalBusinessCode() {
		// Uses the rfid of the current cattleInfo, so it must run after cattleInfo is assigned.
		CattleApi.cattleApiBusinessCode(this, cattleInfo.getRfid(),
				new DialogCallback<LzyResponse<String>>(this, true) {
					@Override
					public void onSuccess(LzyResponse<String> response,
							Call call, Response raw) {
						final String cattleCode = response.info;
						if (!isFinishing()) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									numberText.setText(cattleCode);
								}
							});
						}
					}
				});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity_next_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// An unfinished list in the database gets a confirmation dialog; with none the
				// activity simply closes.
				if(checkListExists()){
					displayHome();
				} else {
					CowSupplementActivity.this.finish();
				}
				break;
			case R.id.menu_next:
				// The checks run in order: number, owner, breed, birth date, status. The first
				// failure shows a toast and returns false.
				if ("正在请求".equals(numberText.getText().toString().trim())) {
					ToastUtil.show(mContext, "正在请求牛管理号！");
					return false;
				}
				
				else if ("请选择".equals(ownerText.getText().toString().trim())) {
					ownerText.clearFocus();
	                ownerText.requestFocus();
					ToastUtil.show(mContext, "请输入牛所有人！");
					return false;
				}
				else if ("请选择".equals(breedText.getText().toString().trim())) {
					breedText.clearFocus();
					breedText.requestFocus();
					ToastUtil.show(mContext, "请输入牛品种！");
					return false;
				}
				else if ("".equals(birthDay.getText().toString().trim())) {
					birthDay.clearFocus();
					birthDay.requestFocus();
					ToastUtil.show(mContext, "请输入出生日期！");
					return false;
				}
				else if ("请选择".equals(statusText.getText().toString().trim())) {
					statusText.clearFocus();
					statusText.requestFocus();
					ToastUtil.show(mContext, "请输入牛状态！");
					return false;
					
				} else {
					// collectData runs before putExtra, so the extra carries the filled record.
					Intent intent = new Intent(this, SupplementScanActivity.class);
					collectData();
					intent.putExtra("CATTLE_INFO", cattleInfo);
					startActivity(intent);
					// Each earlier branch returns, so only this branch reaches the break, and
					// return true follows.
					break;
				}
			default:
				break;
		}
		return true;
	}
	
	private void collectData() {
		cattleInfo.setBusinessCode(numberText.getText().toString());
		cattleInfo.setOwner(owner.getId());
		cattleInfo.setOwnerObject(owner);
		
		// 基本信息
		cattleInfo.setDateOfBirth(birthDay.getText().toString());
		
		// A blank field becomes 0. Text that is not a number makes parseFloat throw
		// NumberFormatException, and nothing here catches it.
		cattleInfo.setWeightOnBirth(Float.parseFloat(("".equals(birthWeight.getText().toString().trim()))? "0" : birthWeight.getText().toString()));
		cattleInfo.setChestWidth(Float.parseFloat(("".equals(chestWidth.getText().toString().trim()))? "0" : chestWidth.getText().toString()));
		cattleInfo.setChestBottom(Float.parseFloat(("".equals(chestBottom.getText().toString().trim()))? "0" : chestBottom.getText().toString()));
		cattleInfo.setBodyLength(Float.parseFloat(("".equals(bodyLength.getText().toString().trim()))? "0" : bodyLength.getText().toString()));
		cattleInfo.setHeight(Float.parseFloat(("".equals(height.getText().toString().trim()))? "0" : height.getText().toString()));
		cattleInfo.setDiopter(Float.parseFloat(("".equals(diopter.getText().toString().trim()))? "0" : diopter.getText().toString()));
		cattleInfo.setBeestings(beestings.isChecked());
		
		// The gender rule: male maps to COW_GENDERS[0] and anything else to COW_GENDERS[1]; refill
		// relies on the same index 0.
		if (male.isChecked())
			cattleInfo.setGender(((Dictionary)COW_GENDERS[0]).getId());
		else
			cattleInfo.setGender(((Dictionary)COW_GENDERS[1]).getId());
		cattleInfo.setBreed(((Dictionary)COW_BREED[selectedBreed]).getId());
		cattleInfo.setStatus(((Dictionary)COW_STATUS[selectedStatus]).getId());
		cattleInfo.setRemark(comment.getText().toString());
		
		// The raw indexes are kept on the record so that refill can restore which dialog rows are
		// preselected.
		cattleInfo.selectedBreed = selectedBreed;
		cattleInfo.selectedStatus = selectedStatus;
	}
	
	@Override
	protected void setupActionBar() {
		final ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle(R.string.cow_add_title);
		titleOffset = 45;
		super.setupActionBar();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful camera return for request 1 is handled; a cancelled shot leaves the
		// old thumbnail and path.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// The file is compressed before upload; on failure nothing is uploaded and the user is
			// asked to shoot again.
			if (!ImageHelper.saveCompressBitmap(photo)){
				ToastUtil.show(mContext, "图片压缩失败，请重新拍照！");
				return;
			}
			
			UploadHelper.upload(this, photo.getName(), photo, new ForgroundRequestListener<String[]>(this, true, getString(R.string.common_please_wait)) {
				@Override
				public void onRequestResult(String[] result) {
					if (!isFinishing()) {
						// The first element of the upload result is taken as the stored photo
						// path.
						final String path = result[0];
						cattleInfo.setPhoto(path);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.show(mContext, "上传成功");
								// A 40x40 thumbnail is decoded from the local file, not from the
								// uploaded copy.
								Bitmap bitmap = ImageHelper.decodeSmallBitmapFromFile(photo.toString(), 40, 40);
								photoImageButton.setImageBitmap(bitmap);
							}
						});
					}
				}
			});
		}
		//牛所有者
		if (resultCode == 100) {
			owner = (Owner) data.getSerializableExtra("CATTLE_OWNER");
			ownerText.setText(owner.getName());
		}
	}
	
	/**
	 * 从intent中恢复至页面
	 */
	private void refill() {
		// Restores the owner, date, colostrum switch, gender, breed and status text, and both
		// dialog indexes from cattleInfo.
		owner = cattleInfo.getOwnerObject();
		ownerText.setText(cattleInfo.getOwnerObject().getName());
		
		// 基本信息
		birthDay.setText(cattleInfo.getDateOfBirth());
		
		beestings.setChecked(cattleInfo.isBeestings());
		if (cattleInfo.getGender().equals(((Dictionary)COW_GENDERS[0]).getId()))
			male.setChecked(true);
		else
			female.setChecked(true);
		// The label is looked up from the stored id and shows "" when no entry matches.
		breedText.setText(findDictionaryItem(cattleInfo.getBreed(),COW_BREED));
		statusText.setText(findDictionaryItem(cattleInfo.getStatus(),COW_STATUS));
		
		selectedBreed = cattleInfo.selectedBreed;
		selectedStatus = cattleInfo.selectedStatus;
	}
	
	/**
	 * Linear search that returns the name of the first entry whose id matches, or "" when none
	 * does.
	 */
	private String findDictionaryItem(String id, CharSequence[] items) {
		String name = "";
		for (int i = 0; i< items.length; i++) {
			if (id.equals(((Dictionary)items[i]).getId())) {
				name = ((Dictionary)items[i]).getName();
				break;
			}
		}
		return name;
	}
	
	/**
	 * Reverse lookup by name. Example: if "健康" is entry 1 of COW_STATUS, it returns that entry's
	 * id and sets selectedStatus to 1, whichever array is passed.
	 */
	private String findDictionaryItemId(String name, CharSequence[] items) {
		String id = "";
		for (int i = 0; i< items.length; i++) {
			if (name.equals(((Dictionary)items[i]).getName())) {
				id = ((Dictionary)items[i]).getId();
				selectedStatus = i;
				break;
			}
		}
		return id;
	}

	@Override
	public void onBackPressed() {
        // With unfinished rows, back opens the confirmation instead of leaving; 否 keeps the form
        // open.
        if (checkListExists()) {
            displayHome();
        } else {
            super.onBackPressed();
        }
    }

	private boolean checkListExists() {
		// Starts as an empty list, so an SQLException leaves it empty and the method returns
		// false.
		List<SupplementListCattle> cattleList = new ArrayList<SupplementListCattle>();
		
		Dao<SupplementListCattle, Integer> dao = DBHelper.getDAO(this.getApplicationContext(), SupplementListCattle.class);
		try {
			cattleList = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Any stored row counts as an unfinished task.
		if (cattleList == null || cattleList.isEmpty()) {
			return false;
		} else {
			return true;
		}
	}
    
	private void displayHome() {
        new AlertDialog.Builder(this)
        .setTitle("返回首页").setIcon(android.R.drawable.ic_menu_more)
        .setMessage("是否放弃当前任务，返回首页？")
        .setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	backToMain();
            }
        })
        .setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        })
        .create().show();
    }
	
	/**
	 * 检查未完成的历史记录，可选择继续或清空
	 */
	private void checkHistory() {
		// With unfinished rows, 是 opens SupplementScanSuccessActivity and closes this screen. 否
		// deletes the rows, then reruns the code fetch and reloads cattleInfo from the intent.
		if (checkListExists()) {
			new AlertDialog.Builder(this)
			.setTitle("未完成历史记录").setIcon(android.R.drawable.ic_menu_more)
			.setMessage("存在未完成的历史记录，是否继续未完成任务？")
			.setPositiveButton("是", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	Intent intent = new Intent(CowSupplementActivity.this, SupplementScanSuccessActivity.class);
					startActivity(intent);
					CowSupplementActivity.this.finish();
	            }
	        })
	        .setNegativeButton("否", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	// 清空未完成的列表
	    			Dao<SupplementListCattle, Integer> dao = DBHelper.getDAO(
	    					CowSupplementActivity.this.getApplicationContext(), SupplementListCattle.class);
	    			try {
	    				// Deletes every row that queryForAll returns at that moment.
	    				dao.delete(dao.queryForAll());
	    			} catch (SQLException e) {
	    				e.printStackTrace();
	    			}
	    			
	    			if("正在请求".equals(numberText.getText().toString().trim())){
						getCattalBusinessCode();
					}
	    			cattleInfo = (Cattle) CowSupplementActivity.this.getIntent().getSerializableExtra("CATTLE_INFO");
					if(null == cattleInfo){
						cattleInfo = new Cattle();
					}else{
						refill();
					}
	            }
	        })
	        .create().show();
		} else {
			// With no rows, it sends the same code request as tapping the number field, then loads
			// cattleInfo from the intent.
			if("正在请求".equals(numberText.getText().toString().trim())){
				ServiceContainer.getInstance().getHttpHandler().doRequest(new AuthedHttpRequest<String>(
						new HttpConfig.GetHttpConfig(), "cattle/getCattleManageCode.json", String.class), 
						new RequestListener.DefaultRequestListener<String>() {
					@Override
					public void onRequestResult(final String result) {
						if (!isFinishing()) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									numberText.setText(result);
								}
							});
						}
					}
				});
			}
			cattleInfo = (Cattle) CowSupplementActivity.this.getIntent().getSerializableExtra("CATTLE_INFO");
			if(null == cattleInfo){
				cattleInfo = new Cattle();
			}else{
				refill();
			}
		}
	}

	@Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN opens the dialog, and returning true consumes every touch event on the
        // field.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // 加载dialog自定义布局
            View view = View.inflate(this, R.layout.date_dialog, null);

            final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
            builder.setView(view);

            final Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            // The picker always starts at today's date, not at a date already in the field.
            datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);
            switch (v.getId()) {
            case R.id.cow_add_edit_birth_day:
                // The field handles the touch with input type TYPE_NULL so it takes the cursor
                // without opening an editor, then gets its original type back.
                int inType = birthDay.getInputType();
                birthDay.setInputType(InputType.TYPE_NULL);
                birthDay.onTouchEvent(event);
                birthDay.setInputType(inType);
                birthDay.setSelection(birthDay.getText().length());

                builder.setTitle("选取出生日期");
                builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StringBuffer sb = new StringBuffer();
                        // DatePicker months start at 0, hence the +1. Example: month index 2 and
                        // day 5 format as "-03-05", zero-padded to match yyyy-MM-dd.
                        sb.append(String.format("%d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
                        birthDay.setText(sb);
                        // Closing the dialog here leaves the formatted date as the field's text.
                        dialog.cancel();
                    }
                });
                break;
            default:
                break;
            }
            // The dialog is shown for any view using this listener, but only the birth-date field
            // gets a 确定 button that writes a value.
            builder.create().show();
        }
        return true;
    }
}
