/*
 * Edits one CattleCase received as the CATTLE_CASE extra. Its cause, treatment and medicine
 * category are picked from fixed string arrays in single-choice dialogs, the comment is typed, and
 * a photo can be taken and uploaded. The three pickers share selectedIndex, and each keeps its own
 * pending choice until OK. The camera writes to a file whose path survives recreation through the
 * saved-state bundle, and onActivityResult uploads it and stores the returned URL on the case. The
 * next menu item checks that a cause is set, copies the fields back into the case and opens the
 * success screen with it.
 */
package com.android.meadow.app.cure;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.meadow.Constants;
import com.android.meadow.app.R;
import com.android.meadow.app.UploadHelper;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.CattleCase;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class CureModCowCaseModActivity extends AppBaseActivity {
	/**
	 * Choices for the three pickers. A confirmed choice is stored as an index into its array, and
	 * its text is copied into the matching TextView.
	 */
	private static final String[] ILL_CAUSE = { "流感", "病毒" };
	private static final String[] TREATMENT = { "打针", "吃药" };
	private static final String[] MEDICINE_CATEGORY = { "处方药", "非处方药", "抗生素" };
	
	/**
	 * Last confirmed index of whichever picker was used most recently; all three dialogs read and
	 * write it.
	 */
	private int selectedIndex = 0;
	private CattleCase cattleCase;

	private TextView cause;
	private TextView treatment;
	private TextView medicineCategory;
	private View causeLayout;
	private View treatmentLayout;
	private View medicineCategoryLayout;
	private EditText comment;
    /**
     * Target file for the camera. It is set when the photo button is tapped or restored from
     * PHOTO_PATH, and read again when the camera returns.
     */
    private File photo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cure_mod_cow_case_mod);

		Intent intent = getIntent();
		cattleCase = (CattleCase) intent.getSerializableExtra("CATTLE_CASE");
		// Restores the path saved in onSaveInstanceState, since the activity can be recreated
		// while the camera app is in front and the field would otherwise be null on return.
		if (savedInstanceState != null && savedInstanceState.getString("PHOTO_PATH") != null) {
			photo = new File(savedInstanceState.getString("PHOTO_PATH"));
		}

		cause = (TextView) findViewById(R.id.cure_mod_case_mod_text_cause);
		treatment = (TextView) findViewById(R.id.cure_mod_case_mod_text_treatment);
		medicineCategory = (TextView) findViewById(R.id.cure_mod_case_mod_text_medicine_category);
		comment = (EditText) findViewById(R.id.cure_mod_case_mod_edit_comment);

		// Pre-fills the fields from the case; without a case they keep the layout's initial text.
		if (cattleCase != null) {
			cause.setText(cattleCase.getCause());
			treatment.setText(cattleCase.getTreatment());
			medicineCategory.setText(cattleCase.getMedicineCategory());
			comment.setText(cattleCase.getComment());
		}

		causeLayout = findViewById(R.id.cure_mod_case_mod_layout_cause);
		causeLayout.setOnClickListener(new View.OnClickListener() {
			// Holds the choice tapped but not yet confirmed. It is reset to the checked index each
			// time the dialog opens, so OK without a tap applies the item shown checked.
			private int tempSelect = 0;

			@Override
			public void onClick(View v) {
				// selectedIndex may come from a longer array. After the third medicine category is
				// picked it is 2, which is not below 2, so tempSelect starts at 0.
				tempSelect = selectedIndex < ILL_CAUSE.length ? selectedIndex : 0;
				new AlertDialog.Builder(CureModCowCaseModActivity.this)
						.setTitle("请选择")
						.setIcon(android.R.drawable.ic_menu_more)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										selectedIndex = tempSelect;
										cause.setText(ILL_CAUSE[selectedIndex]);
										Toast.makeText(
												CureModCowCaseModActivity.this,
												ILL_CAUSE[selectedIndex],
												Toast.LENGTH_SHORT).show();
									}
								})
						.setSingleChoiceItems(ILL_CAUSE, selectedIndex,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										tempSelect = which;
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).create().show();
			}
		});

		treatmentLayout = findViewById(R.id.cure_mod_case_mod_layout_treatment);
		treatmentLayout.setOnClickListener(new View.OnClickListener() {
			private int tempSelect = 0;

			@Override
			public void onClick(View v) {
				// As in the cause picker, an index of 2 carried over from the medicine picker is
				// too large for TREATMENT and falls back to 0.
				tempSelect = selectedIndex < TREATMENT.length ? selectedIndex : 0;
				new AlertDialog.Builder(CureModCowCaseModActivity.this)
						.setTitle("请选择")
						.setIcon(android.R.drawable.ic_menu_more)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										selectedIndex = tempSelect;
										treatment.setText(TREATMENT[selectedIndex]);
										Toast.makeText(
												CureModCowCaseModActivity.this,
												TREATMENT[selectedIndex],
												Toast.LENGTH_SHORT).show();
									}
								})
						.setSingleChoiceItems(TREATMENT, selectedIndex,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										tempSelect = which;
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).create().show();
			}
		});

		medicineCategoryLayout = findViewById(R.id.cure_mod_case_mod_layout_medicine_category);
		medicineCategoryLayout.setOnClickListener(new View.OnClickListener() {
			private int tempSelect = 0;

			@Override
			public void onClick(View v) {
				// MEDICINE_CATEGORY has three entries, so indices 0 to 2 from any picker pass
				// through unchanged.
				tempSelect = selectedIndex < MEDICINE_CATEGORY.length ? selectedIndex : 0;
				new AlertDialog.Builder(CureModCowCaseModActivity.this)
						.setTitle("请选择")
						.setIcon(android.R.drawable.ic_menu_more)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										selectedIndex = tempSelect;
										medicineCategory.setText(MEDICINE_CATEGORY[selectedIndex]);
										Toast.makeText(
												CureModCowCaseModActivity.this,
												MEDICINE_CATEGORY[selectedIndex],
												Toast.LENGTH_SHORT).show();
									}
								})
						.setSingleChoiceItems(MEDICINE_CATEGORY, selectedIndex,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										tempSelect = which;
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).create().show();
			}
		});

        ((Button) findViewById( R.id.cure_mod_case_mod_btn_take_photo )).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the cache directory the capture is abandoned with a toast, and photo
                // keeps its previous value.
                File sdcard = new File(Constants.ImageLoader.IMAGE_ENGINE_CACHE);
                if (!sdcard.exists()) {
                    ToastUtil.show(getBaseContext(), "请先安装好SD卡");
                    return;
                }

                // Named by the current time in milliseconds plus .png, so each tap gets a new file
                // in the cache directory.
                photo = new File(Constants.ImageLoader.IMAGE_ENGINE_CACHE + new Date().getTime() + ".png");
                try {
                    // A failure to create the file is only logged; the camera is still started
                    // with this path.
                    photo.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
                // The camera writes the full image to this file URI instead of returning it in the
                // result intent.
                i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));

                // Request code 1 is the value onActivityResult checks for.
                startActivityForResult(i, 1);
            }
        });
		setupActionBar();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_next_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) { 
		case android.R.id.home:
			finish();
			break;
		case R.id.menu_next: {
			// A blank or whitespace-only cause stops here: focus moves to the cause field, a toast
			// asks for a cause, and false is returned without touching the case.
			if ("".equals(cause.getText().toString().trim())) {
				cause.clearFocus();
				cause.requestFocus();
				Toast.makeText(getApplicationContext(), "请选择病因！",
						Toast.LENGTH_LONG).show();
				return false;
			}

			// Writes the on-screen values, including any still unchanged from the pre-fill, into
			// the same case object before it is sent on.
			cattleCase.setCause(cause.getText().toString());
			cattleCase.setTreatment(treatment.getText().toString());
			cattleCase.setMedicineCategory(medicineCategory.getText()
					.toString());
			cattleCase.setComment(comment.getText().toString());

			Intent intent = new Intent(this,
					CureModCowCaseModSucceedActivity.class);
			// The success screen receives the edited case as a serialized extra.
			intent.putExtra("CATTLE_CASE", cattleCase);
			startActivity(intent);
		}
			break;
		}

		return true;
	}

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("修改病例");
		// Set just before super.setupActionBar, so any use of it there sees 45.
		titleOffset = 45;
		super.setupActionBar();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (photo != null) {
			// Saved so the restore in onCreate can rebuild photo after recreation.
			outState.putString("PHOTO_PATH", photo.getAbsolutePath());
		}
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ){
		// Only a successful capture for request 1 is uploaded; a cancelled camera leaves the
		// created file and the case's photo unchanged.
		if( requestCode == 1 && resultCode == Activity.RESULT_OK ) {
            UploadHelper.upload(this, photo.getName(), photo,
                    new ForgroundRequestListener<String[] >(this, true, getString(R.string.common_please_wait)) {
                        @Override
                        public void onRequestResult(String[] result) {
                            // The first element of the upload result is taken as the photo URL and
                            // stored on the in-memory case, which is what the next menu item
                            // passes on.
                            String photoUrl = result[0];
                            cattleCase.setPhoto( photoUrl );
                        }
                    });
        }
	}
	
	
}
