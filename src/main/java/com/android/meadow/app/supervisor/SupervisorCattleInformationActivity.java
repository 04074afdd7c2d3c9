/*
 * Shows one animal's summary to a supervisor and routes to screens for each kind of record. The
 * Cattle object arrives as a serializable intent extra and fills the owner, business code and
 * status texts. The photo view downloads the image on the first tap and shows it in a dialog on
 * later taps. Eight record rows share one lazily fetched CattleInformation bundle: the first tap
 * on any of them requests it by business code through SupervisorHelper and caches it, and later
 * taps reuse it without a request. The birth row and the detail button skip that fetch and pass
 * the Cattle object itself.
 */
package com.android.meadow.app.supervisor;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.meadow.app.R;
import com.android.meadow.app.UploadHelper;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Cattle;
import com.android.meadow.app.data.CattleInformation;
import com.android.meadow.app.information.AllergyInformationActivity;
import com.android.meadow.app.information.AntiEpidemicInformationActivity;
import com.android.meadow.app.information.BirthInformationActivity;
import com.android.meadow.app.information.FeedingInformationActivity;
import com.android.meadow.app.information.HealthCareInformationActivity;
import com.android.meadow.app.information.InformationDetailActivity;
import com.android.meadow.app.information.RemarkInformationActivity;
import com.android.meadow.app.information.TransferInformationActivity;
import com.android.meadow.app.information.TreatmentInformationActivity;
import com.android.meadow.app.information.WeightInformationActivity;
import com.android.meadow.services.http.ForgroundRequestListener;

/**
 * Every click handler is wired in onCreate. The handlers share two pieces of mutable state, the
 * cached bitmap and the cached record bundle. Both are written only on the UI thread: in onCreate
 * or inside runOnUiThread callbacks.
 */
public class SupervisorCattleInformationActivity extends AppBaseActivity {

    /**
     * Header views, filled once by fillFields from cattleInfo.
     */
    private TextView ownerText;
    private TextView businessCodeText;
    private TextView statusText;
    private Button detailButton;
    private ImageView cattleImage;

    /**
     * Tappable rows. All of them except birthLayout open their record screen only after the shared
     * record bundle is available.
     */
    private View feedingLayout;
    private View cureLayout;
    private View weightLayout;
    private View allergyLayout;
    private View antiepidemicLayout;
    private View healthLayout;
    private View transferLayout;
    private View remarkLayout;
    private View birthLayout;

    /**
     * Summary received under the CATTLE_INFO extra. It supplies the business code used as the
     * fetch key and the photo reference. It is protected, so subclasses can read it.
     */
    protected Cattle cattleInfo;

    /**
     * Cached photo. Null means no bitmap is held yet, so the next photo tap downloads instead of
     * opening the dialog.
     */
    private Bitmap image = null;
    /**
     * Record bundle shared by the eight record-row handlers, where null means a fetch is needed. A
     * null fetch result is stored back as null, so a failed fetch is tried again on the next tap
     * of any row.
     */
    private CattleInformation cattleInformation = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cattle_information);

        // getSerializableExtra returns null when the extra is absent. The header is then left at
        // its layout defaults, because fillFields is guarded at the end of onCreate.
        cattleInfo = (Cattle) getIntent().getSerializableExtra("CATTLE_INFO");
        // Every new instance starts in the needs-fetch state.
        cattleInformation = null;
        
        ownerText = (TextView) findViewById(R.id.information_owner_text);
        businessCodeText = (TextView) findViewById(R.id.information_business_code_text);
        statusText = (TextView) findViewById(R.id.information_status_text);

        detailButton = (Button) findViewById(R.id.information_detail_button);
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the summary object under the same CATTLE_INFO key this activity reads.
                // The detail screen therefore opens without waiting for the record bundle.
                Intent intent = new Intent(SupervisorCattleInformationActivity.this, InformationDetailActivity.class);
                intent.putExtra("CATTLE_INFO", cattleInfo);
                startActivity(intent);
            }
        });

        cattleImage = (ImageView) findViewById(R.id.information_cattle_photo);
        cattleImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // One view serves two roles. With no cached bitmap, a tap downloads the image and
                // shows it as the thumbnail; once a bitmap is cached, a tap shows it in a dialog.
                if (image == null) {
                    downloadImage();
                } else {
                    // show image
                    ImageView imageView = new ImageView(SupervisorCattleInformationActivity.this);
                    // A fresh ImageView is built for each dialog because cattleImage already sits
                    // in this layout, and an Android View can have only one parent.
                    imageView.setImageBitmap(image);
                    // The dialog has a title, a stock icon and one positive button. Its null
                    // listener means the button only dismisses the dialog.
                    AlertDialog.Builder information = new AlertDialog.Builder(SupervisorCattleInformationActivity.this)
                    .setTitle("牛照片")
                    .setIcon(android.R.drawable.ic_menu_more)
                    .setPositiveButton("确定", null)
                    .setView(imageView);
                    // The builder alone displays nothing; create() then show() puts the dialog on
                    // screen.
                    AlertDialog alertDialog = information.create();alertDialog.show();
                }
            }
        });

        feedingLayout = findViewById(R.id.information_feeding_layout);
        feedingLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cache miss: fetch the full record bundle, keyed by the animal's business code.
                // The listener is built with this activity, a true flag and the please-wait
                // string.
                if (cattleInformation == null) {
                    SupervisorHelper.cattleInformation(getApplication(), cattleInfo.getBusinessCode(), new ForgroundRequestListener<CattleInformation>(SupervisorCattleInformationActivity.this, true, getString(R.string.common_please_wait)) {

                        @Override
                        public void onRequestResult(final CattleInformation information) {
                            // The result is posted through runOnUiThread, so the field write, the
                            // toast and startActivity run on the UI thread whichever thread calls
                            // onRequestResult.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // Stored before the null check. A null result leaves the cache
                                    // empty for a retry; a non-null one then serves every other
                                    // row, even when this row's own list is empty.
                                    cattleInformation = information;
                                    if (cattleInformation != null) {
                                        // Only a non-null, non-empty feeding list opens the
                                        // screen; null and empty both lead to the same no-records
                                        // toast. Example: a bundle with zero feeding entries and
                                        // three weight entries shows the toast here. A later tap
                                        // on the weight row then opens WeightInformationActivity
                                        // without another request.
                                        if (cattleInformation.getFeeding() != null && !cattleInformation.getFeeding().isEmpty()) {
                                            Intent intent = new Intent(SupervisorCattleInformationActivity.this, FeedingInformationActivity.class);
                                            // The whole bundle travels under the
                                            // CATTLE_INFORMATION key, not only the feeding list.
                                            intent.putExtra("CATTLE_INFORMATION", cattleInformation);
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(getApplicationContext(), "无饲喂记录", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        // Reached only when the fetch delivered null. The cache is
                                        // still null, so any row retries on its next tap.
                                        Toast.makeText(getApplicationContext(), "记录获取失败", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                        }
                    });
                } else {
                    // Cache hit: the same decision as in the callback path, made directly in
                    // onClick, which already runs on the UI thread.
                    if (cattleInformation.getFeeding() != null && !cattleInformation.getFeeding().isEmpty()) {
                        Intent intent = new Intent(SupervisorCattleInformationActivity.this, FeedingInformationActivity.class);
                        intent.putExtra("CATTLE_INFORMATION", cattleInformation);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "无饲喂记录", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Same fetch-or-reuse pattern as the feeding row, testing getTreatment and opening
        // TreatmentInformationActivity. A change to the pattern must be repeated in all eight
        // rows, and in both the cached and the callback branch of each.
        cureLayout = findViewById(R.id.information_cure_layout);
        cureLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cattleInformation == null) {
                    SupervisorHelper.cattleInformation(getApplication(), cattleInfo.getBusinessCode(), new ForgroundRequestListener<CattleInformation>(SupervisorCattleInformationActivity.this, true, getString(R.string.common_please_wait)) {

                        @Override
                        public void onRequestResult(final CattleInformation information) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // Whichever row triggers the fetch fills the cache for all
                                    // eight rows.
                                    cattleInformation = information;
                                    if (cattleInformation != null) {
                                        if (cattleInformation.getTreatment() != null && !cattleInformation.getTreatment().isEmpty()) {
                                            Intent intent = new Intent(SupervisorCattleInformationActivity.this, TreatmentInformationActivity.class);
                                            intent.putExtra("CATTLE_INFORMATION", cattleInformation);
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(getApplicationContext(), "无治疗记录", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "记录获取失败", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                        }
                    });
                } else {
                    // Uses the bundle cached by any earlier row's fetch, so this branch can run on
                    // the first tap of this row.
                    if (cattleInformation.getTreatment() != null && !cattleInformation.getTreatment().isEmpty()) {
                        Intent intent = new Intent(SupervisorCattleInformationActivity.this, TreatmentInformationActivity.class);
                        intent.putExtra("CATTLE_INFORMATION", cattleInformation);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "无治疗记录", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Weight row: the same pattern, keyed on getWeight, opening WeightInformationActivity.
        weightLayout = findViewById(R.id.information_weight_layout);
        weightLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cattleInformation == null) {
                    SupervisorHelper.cattleInformation(getApplication(), cattleInfo.getBusinessCode(), new ForgroundRequestListener<CattleInformation>(SupervisorCattleInformationActivity.this, true, getString(R.string.common_please_wait)) {

                        @Override
                        public void onRequestResult(final CattleInformation information) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // A null result here also clears the cache, even if it was set
                                    // meanwhile by another row's fetch that finished first.
                                    cattleInformation = information;
                                    if (cattleInformation != null) {
                                        if (cattleInformation.getWeight() != null && !cattleInformation.getWeight().isEmpty()) {
                                            Intent intent = new Intent(SupervisorCattleInformationActivity.this, WeightInformationActivity.class);
                                            intent.putExtra("CATTLE_INFORMATION", cattleInformation);
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(getApplicationContext(), "无称重记录", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "记录获取失败", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                        }
                    });
                } else {
                    if (cattleInformation.getWeight() != null && !cattleInformation.getWeight().isEmpty()) {
                        Intent intent = new Intent(SupervisorCattleInformationActivity.this, WeightInformationActivity.class);
                        intent.putExtra("CATTLE_INFORMATION", cattleInformation);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "无称重记录", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Allergy row: the same pattern, keyed on getAllergy, opening AllergyInformationActivity.
        allergyLayout = findViewById(R.id.information_allergy_layout);
        allergyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cattleInformation == null) {
                    SupervisorHelper.cattleInformation(getApplication(), cattleInfo.getBusinessCode(), new ForgroundRequestListener<CattleInformation>(SupervisorCattleInformationActivity.this, true, getString(R.string.common_please_wait)) {

                        @Override
                        public void onRequestResult(final CattleInformation information) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    cattleInformation = information;
                                    if (cattleInformation != null) {
                                        // Both a null list and a list with zero entries count as
                                        // no records.
                                        if (cattleInformation.getAllergy() != null && !cattleInformation.getAllergy().isEmpty()) {
                                            Intent intent = new Intent(SupervisorCattleInformationActivity.this, AllergyInformationActivity.class);
                                            intent.putExtra("CATTLE_INFORMATION", cattleInformation);
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(getApplicationContext(), "无过敏记录", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "记录获取失败", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                        }
                    });
                } else {
                    if (cattleInformation.getAllergy() != null && !cattleInformation.getAllergy().isEmpty()) {
                        Intent intent = new Intent(SupervisorCattleInformationActivity.this, AllergyInformationActivity.class);
                        intent.putExtra("CATTLE_INFORMATION", cattleInformation);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "无过敏记录", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Anti-epidemic row: the same pattern, keyed on getAntiEpidemic, opening
        // AntiEpidemicInformationActivity.
        antiepidemicLayout = findViewById(R.id.information_antiepidemic_layout);
        antiepidemicLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cattleInformation == null) {
                    SupervisorHelper.cattleInformation(getApplication(), cattleInfo.getBusinessCode(), new ForgroundRequestListener<CattleInformation>(SupervisorCattleInformationActivity.this, true, getString(R.string.common_please_wait)) {

                        @Override
                        public void onRequestResult(final CattleInformation information) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    cattleInformation = information;
                                    if (cattleInformation != null) {
                                        // The screen starts only when the list holds at least one
                                        // entry; otherwise a toast specific to this row is shown.
                                        if (cattleInformation.getAntiEpidemic() != null && !cattleInformation.getAntiEpidemic().isEmpty()) {
                                            Intent intent = new Intent(SupervisorCattleInformationActivity.this, AntiEpidemicInformationActivity.class);
                                            intent.putExtra("CATTLE_INFORMATION", cattleInformation);
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(getApplicationContext(), "无防疫记录", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "记录获取失败", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                        }
                    });
                } else {
                    if (cattleInformation.getAntiEpidemic() != null && !cattleInformation.getAntiEpidemic().isEmpty()) {
                        Intent intent = new Intent(SupervisorCattleInformationActivity.this, AntiEpidemicInformationActivity.class);
                        intent.putExtra("CATTLE_INFORMATION", cattleInformation);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "无防疫记录", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Health-care row: the same pattern, keyed on getHealthCare, opening
        // HealthCareInformationActivity.
        healthLayout = findViewById(R.id.information_health_layout);
        healthLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cattleInformation == null) {
                    SupervisorHelper.cattleInformation(getApplication(), cattleInfo.getBusinessCode(), new ForgroundRequestListener<CattleInformation>(SupervisorCattleInformationActivity.this, true, getString(R.string.common_please_wait)) {

                        @Override
                        public void onRequestResult(final CattleInformation information) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // The fetched bundle replaces the cache, so later taps on any
                                    // row use this result.
                                    cattleInformation = information;
                                    if (cattleInformation != null) {
                                        if (cattleInformation.getHealthCare() != null && !cattleInformation.getHealthCare().isEmpty()) {
                                            Intent intent = new Intent(SupervisorCattleInformationActivity.this, HealthCareInformationActivity.class);
                                            intent.putExtra("CATTLE_INFORMATION", cattleInformation);
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(getApplicationContext(), "无保健记录", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "记录获取失败", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                        }
                    });
                } else {
                    if (cattleInformation.getHealthCare() != null && !cattleInformation.getHealthCare().isEmpty()) {
                        Intent intent = new Intent(SupervisorCattleInformationActivity.this, HealthCareInformationActivity.class);
                        intent.putExtra("CATTLE_INFORMATION", cattleInformation);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "无保健记录", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Transfer row: the same pattern, keyed on getTransfer, opening
        // TransferInformationActivity.
        transferLayout = findViewById(R.id.information_transfer_layout);
        transferLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cattleInformation == null) {
                    SupervisorHelper.cattleInformation(getApplication(), cattleInfo.getBusinessCode(), new ForgroundRequestListener<CattleInformation>(SupervisorCattleInformationActivity.this, true, getString(R.string.common_please_wait)) {

                        @Override
                        public void onRequestResult(final CattleInformation information) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    cattleInformation = information;
                                    if (cattleInformation != null) {
                                        // Toast and screen depend only on the transfer list; the
                                        // other lists in the bundle are not checked here.
                                        if (cattleInformation.getTransfer() != null && !cattleInformation.getTransfer().isEmpty()) {
                                            Intent intent = new Intent(SupervisorCattleInformationActivity.this, TransferInformationActivity.class);
                                            intent.putExtra("CATTLE_INFORMATION", cattleInformation);
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(getApplicationContext(), "无移交记录", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "记录获取失败", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                        }
                    });
                } else {
                    if (cattleInformation.getTransfer() != null && !cattleInformation.getTransfer().isEmpty()) {
                        Intent intent = new Intent(SupervisorCattleInformationActivity.this, TransferInformationActivity.class);
                        intent.putExtra("CATTLE_INFORMATION", cattleInformation);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "无移交记录", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Remark row: the same pattern, keyed on getRemark, opening RemarkInformationActivity.
        remarkLayout = findViewById(R.id.information_remark_layout);
        remarkLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cattleInformation == null) {
                    SupervisorHelper.cattleInformation(getApplication(), cattleInfo.getBusinessCode(), new ForgroundRequestListener<CattleInformation>(SupervisorCattleInformationActivity.this, true, getString(R.string.common_please_wait)) {

                        @Override
                        public void onRequestResult(final CattleInformation information) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    cattleInformation = information;
                                    if (cattleInformation != null) {
                                        // getRemark is tested with isEmpty like the other lists,
                                        // so null and empty both give the row's toast.
                                        if (cattleInformation.getRemark() != null && !cattleInformation.getRemark().isEmpty()) {
                                            Intent intent = new Intent(SupervisorCattleInformationActivity.this, RemarkInformationActivity.class);
                                            intent.putExtra("CATTLE_INFORMATION", cattleInformation);
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(getApplicationContext(), "无备注记录", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "记录获取失败", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                        }
                    });
                } else {
                    if (cattleInformation.getRemark() != null && !cattleInformation.getRemark().isEmpty()) {
                        Intent intent = new Intent(SupervisorCattleInformationActivity.this, RemarkInformationActivity.class);
                        intent.putExtra("CATTLE_INFORMATION", cattleInformation);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "无备注记录", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // The birth row does not use the record bundle. It passes the summary under CATTLE_INFO,
        // so it works before any fetch and never shows a no-records toast.
        birthLayout = findViewById(R.id.information_birth_layout);
        birthLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SupervisorCattleInformationActivity.this, BirthInformationActivity.class);
                intent.putExtra("CATTLE_INFO", cattleInfo);
                startActivity(intent);
            }
        });

        // Runs after every view is wired. fillFields runs only with a non-null cattleInfo, because
        // it dereferences the summary for all three texts.
        setupActionBar();

        if (cattleInfo != null) {
            fillFields();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything keeps the options menu enabled but adds no
        // items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item, made clickable in setupActionBar, closes this screen and returns to the
        // previous activity on the back stack.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so any selection counts as handled here.
        return true;
    }

    @Override
    protected void setupActionBar() {
        // Show the Up button in the action bar.
        ActionBar actionBar  = getActionBar();

        // setHomeButtonEnabled makes the action-bar icon clickable, which routes taps to
        // android.R.id.home in onOptionsItemSelected. The back icon replaces the default icon.
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("牛信息");

        // The superclass hook runs after the icon, title and home button are set here.
        super.setupActionBar();
    }

    /**
     * Copies the owner, business code and status strings into the header. onCreate calls it once,
     * only when cattleInfo is non-null.
     */
    private void fillFields() {
        ownerText.setText(cattleInfo.getOwner());
        businessCodeText.setText(cattleInfo.getBusinessCode());
        statusText.setText(cattleInfo.getStatus());
    }

    private void downloadImage() {
        // A null photo reference, or one containing a run of ten zeros, counts as no photo. A
        // toast is shown and no request is made, so every later photo tap shows the toast again.
        if (cattleInfo.getPhoto() == null || cattleInfo.getPhoto().contains("0000000000")) {
            Toast.makeText(getApplicationContext(), "无照片", Toast.LENGTH_LONG).show();
            return;
        }

        // Downloads by the photo reference, passing a listener built like the record fetch's with
        // the please-wait string; the bitmap arrives in onRequestResult.
        UploadHelper.downloadImage(getApplication(),
                cattleInfo.getPhoto(),
                new ForgroundRequestListener<Bitmap>(SupervisorCattleInformationActivity.this,true,getString(R.string.common_please_wait)) {
                    @Override
                    public void onRequestResult(final Bitmap image) {
                        // On the UI thread, the bitmap is shown as the thumbnail and also cached.
                        // A null bitmap clears the thumbnail and leaves the cache null, so the
                        // next tap downloads again.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                cattleImage.setImageBitmap(image);
                                // Qualified with the outer class because the parameter named image
                                // shadows the field.
                                SupervisorCattleInformationActivity.this.image = image;
                            }
                        });
                    }
                });
    }

}
