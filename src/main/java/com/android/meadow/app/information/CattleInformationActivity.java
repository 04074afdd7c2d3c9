/*
 * Shows the summary of one cattle record handed in by the launching intent, and sends the user on
 * to per-category record screens. onCreate reads the serialized Cattle stored under "CATTLE_INFO",
 * binds the summary views and attaches a click handler to each entry. The detail and birth entries
 * forward that same Cattle object. The feeding, treatment, weight, allergy, anti-epidemic,
 * health-care, transfer and remark entries share one CattleInformation that is fetched by business
 * code on the first such tap and kept in a field, so later taps reuse it once a non-null result
 * has arrived. The photo works the same way: it is downloaded on a tap and kept as a Bitmap, and
 * the next tap shows it enlarged in a dialog.
 */
package com.android.meadow.app.information;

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

import com.android.meadow.app.R;
import com.android.meadow.app.UploadHelper;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Cattle;
import com.android.meadow.app.data.CattleInformation;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.util.ToastUtil;

/**
 * Relies on AppBaseActivity for mContext, titleOffset and the base setupActionBar. All work
 * happens in onCreate's listeners plus two small private helpers, and state lives in the
 * cattleInfo, image and cattleInformation fields.
 */
public class CattleInformationActivity extends AppBaseActivity {

    /**
     * Null when the launching intent carries no CATTLE_INFO extra; onCreate then skips fillFields,
     * so the summary texts keep their layout defaults.
     */
    protected Cattle cattleInfo;
    private TextView ownerText;
    private TextView businessCodeText;
    private TextView statusText;
    private Button detailButton;
    private ImageView cattleImage;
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
     * Null until a download result arrives. The photo click handler uses this null check alone to
     * choose between downloading and showing the enlarged dialog.
     */
    private Bitmap image = null;
    /**
     * One record shared by the eight category handlers. Null means nothing has been fetched yet,
     * or the last fetch returned null, and either case makes the next category tap send a new
     * request.
     */
    private CattleInformation cattleInformation = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cattle_information);

        // The cast needs the extra to be a Cattle; the same key is reused when this object is
        // forwarded to the detail and birth screens.
        cattleInfo = (Cattle) getIntent().getSerializableExtra("CATTLE_INFO");
        // Starts unloaded so that the first category tap, whichever it is, triggers the fetch.
        cattleInformation = null;

        ownerText = (TextView) findViewById(R.id.information_owner_text);
        businessCodeText = (TextView) findViewById(R.id.information_business_code_text);
        statusText = (TextView) findViewById(R.id.information_status_text);
        detailButton = (Button) findViewById(R.id.information_detail_button);
        // The detail button forwards the summary Cattle as it arrived, not the fetched record, so
        // it opens immediately with no network request.
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CattleInformationActivity.this,
                        InformationDetailActivity.class);
                intent.putExtra("CATTLE_INFO", cattleInfo);
                startActivity(intent);
            }
        });
        cattleImage = (ImageView) findViewById(R.id.information_cattle_photo);
        // A tap on the photo either starts a download or shows the cached bitmap, depending on
        // whether a bitmap has arrived yet.
        cattleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While no bitmap is held, every tap goes to downloadImage, which fills both the
                // thumbnail and the cache; only a later tap opens the dialog.
                if (image == null) {
                    downloadImage();
                } else {
                    // A fresh ImageView is built for each dialog instead of reusing cattleImage,
                    // because cattleImage already sits in this activity's layout and an Android
                    // view can have only one parent.
                    ImageView imageView = new ImageView(CattleInformationActivity.this);
                    imageView.setImageBitmap(image);
                    // The title and button label are fixed escaped strings. Passing a null
                    // listener to the positive button makes it simply dismiss the dialog.
                    new AlertDialog.Builder(CattleInformationActivity.this)
                            .setTitle("\u725b\u7167\u7247")
                            .setIcon(android.R.drawable.ic_menu_more)
                            .setPositiveButton("\u786e\u5b9a", null)
                            .setView(imageView)
                            .create()
                            .show();
                }
            }
        });
        feedingLayout = findViewById(R.id.information_feeding_layout);
        feedingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No record is held yet, so the full record is requested by the cattle's business
                // code. The listener is given this activity and the common please-wait text, and
                // the category check runs only when the result comes back.
                if (cattleInformation == null) {
                    InformationHelper.cattleInformation(getApplication(),
                            cattleInfo.getBusinessCode(),
                            new ForgroundRequestListener<CattleInformation>(
                                    CattleInformationActivity.this, true,
                                    getString(R.string.common_please_wait)) {
                                @Override
                                public void onRequestResult(
                                        final CattleInformation information) {
                                    // Moves to the UI thread before writing the shared field,
                                    // starting an activity or showing a toast, so the handling
                                    // works whichever thread delivers the result.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The result is stored even when it is null. A null
                                            // result leaves the cache empty, so the next tap on
                                            // any category retries the request.
                                            cattleInformation = information;
                                            if (cattleInformation != null) {
                                                // A null or empty feeding value shows a toast
                                                // instead of opening a screen with nothing in it.
                                                if (cattleInformation.getFeeding() != null
                                                        && !cattleInformation.getFeeding().isEmpty()) {
                                                    Intent intent = new Intent(
                                                            CattleInformationActivity.this,
                                                            FeedingInformationActivity.class);
                                                    // The whole CattleInformation goes under
                                                    // CATTLE_INFORMATION, not only its feeding part, so
                                                    // the target screen receives the full record.
                                                    intent.putExtra("CATTLE_INFORMATION",
                                                            cattleInformation);
                                                    startActivity(intent);
                                                } else {
                                                    ToastUtil.show(mContext, "\u65e0\u9972\u5582\u8bb0\u5f55");
                                                }
                                            } else {
                                                // The fetch-failure toast text is the same in all
                                                // eight category handlers.
                                                ToastUtil.show(mContext, "\u8bb0\u5f55\u83b7\u53d6\u5931\u8d25");
                                            }
                                        }
                                    });
                                }
                            });
                } else {
                    // Cached path: the same checks as the callback, with no request and no wait
                    // dialog.
                    if (cattleInformation.getFeeding() != null
                            && !cattleInformation.getFeeding().isEmpty()) {
                        Intent intent = new Intent(CattleInformationActivity.this,
                                FeedingInformationActivity.class);
                        intent.putExtra("CATTLE_INFORMATION", cattleInformation);
                        startActivity(intent);
                    } else {
                        ToastUtil.show(mContext, "\u65e0\u9972\u5582\u8bb0\u5f55");
                    }
                }
            }
        });
        // Same flow as feeding, but it checks getTreatment and opens TreatmentInformationActivity.
        cureLayout = findViewById(R.id.information_cure_layout);
        cureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: the user taps weight first, and the fetch returns a record with three
                // weight entries and an empty treatment value. WeightInformationActivity opens,
                // and a later tap here takes the cached branch and only shows the no-treatment
                // toast, with no second request.
                if (cattleInformation == null) {
                    InformationHelper.cattleInformation(getApplication(),
                            cattleInfo.getBusinessCode(),
                            new ForgroundRequestListener<CattleInformation>(
                                    CattleInformationActivity.this, true,
                                    getString(R.string.common_please_wait)) {
                                @Override
                                public void onRequestResult(
                                        final CattleInformation information) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Whichever category triggers the load, the record
                                            // stored here then serves all eight categories.
                                            cattleInformation = information;
                                            if (cattleInformation != null) {
                                                if (cattleInformation.getTreatment() != null
                                                        && !cattleInformation.getTreatment().isEmpty()) {
                                                    Intent intent = new Intent(
                                                            CattleInformationActivity.this,
                                                            TreatmentInformationActivity.class);
                                                    intent.putExtra("CATTLE_INFORMATION",
                                                            cattleInformation);
                                                    startActivity(intent);
                                                } else {
                                                    ToastUtil.show(mContext, "\u65e0\u6cbb\u7597\u8bb0\u5f55");
                                                }
                                            } else {
                                                ToastUtil.show(mContext, "\u8bb0\u5f55\u83b7\u53d6\u5931\u8d25");
                                            }
                                        }
                                    });
                                }
                            });
                } else {
                    if (cattleInformation.getTreatment() != null
                            && !cattleInformation.getTreatment().isEmpty()) {
                        Intent intent = new Intent(CattleInformationActivity.this,
                                TreatmentInformationActivity.class);
                        intent.putExtra("CATTLE_INFORMATION", cattleInformation);
                        startActivity(intent);
                    } else {
                        ToastUtil.show(mContext, "\u65e0\u6cbb\u7597\u8bb0\u5f55");
                    }
                }
            }
        });
        // Same flow as feeding, keyed on getWeight and WeightInformationActivity.
        weightLayout = findViewById(R.id.information_weight_layout);
        weightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cattleInformation == null) {
                    InformationHelper.cattleInformation(getApplication(),
                            cattleInfo.getBusinessCode(),
                            new ForgroundRequestListener<CattleInformation>(
                                    CattleInformationActivity.this, true,
                                    getString(R.string.common_please_wait)) {
                                @Override
                                public void onRequestResult(
                                        final CattleInformation information) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Assigning here also fills the cache for the other
                                            // seven categories, so a later tap on any of them
                                            // skips the fetch.
                                            cattleInformation = information;
                                            if (cattleInformation != null) {
                                                if (cattleInformation.getWeight() != null
                                                        && !cattleInformation.getWeight().isEmpty()) {
                                                    Intent intent = new Intent(
                                                            CattleInformationActivity.this,
                                                            WeightInformationActivity.class);
                                                    intent.putExtra("CATTLE_INFORMATION",
                                                            cattleInformation);
                                                    startActivity(intent);
                                                } else {
                                                    ToastUtil.show(mContext, "\u65e0\u79f0\u91cd\u8bb0\u5f55");
                                                }
                                            } else {
                                                ToastUtil.show(mContext, "\u8bb0\u5f55\u83b7\u53d6\u5931\u8d25");
                                            }
                                        }
                                    });
                                }
                            });
                } else {
                    if (cattleInformation.getWeight() != null
                            && !cattleInformation.getWeight().isEmpty()) {
                        Intent intent = new Intent(CattleInformationActivity.this,
                                WeightInformationActivity.class);
                        intent.putExtra("CATTLE_INFORMATION", cattleInformation);
                        startActivity(intent);
                    } else {
                        ToastUtil.show(mContext, "\u65e0\u79f0\u91cd\u8bb0\u5f55");
                    }
                }
            }
        });
        // Same flow as feeding, keyed on getAllergy and AllergyInformationActivity.
        allergyLayout = findViewById(R.id.information_allergy_layout);
        allergyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cattleInformation == null) {
                    InformationHelper.cattleInformation(getApplication(),
                            cattleInfo.getBusinessCode(),
                            new ForgroundRequestListener<CattleInformation>(
                                    CattleInformationActivity.this, true,
                                    getString(R.string.common_please_wait)) {
                                @Override
                                public void onRequestResult(
                                        final CattleInformation information) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A null result here, as in every category, shows the
                                            // shared fetch-failure toast and leaves the next tap
                                            // to retry.
                                            cattleInformation = information;
                                            if (cattleInformation != null) {
                                                if (cattleInformation.getAllergy() != null
                                                        && !cattleInformation.getAllergy().isEmpty()) {
                                                    Intent intent = new Intent(
                                                            CattleInformationActivity.this,
                                                            AllergyInformationActivity.class);
                                                    intent.putExtra("CATTLE_INFORMATION",
                                                            cattleInformation);
                                                    startActivity(intent);
                                                } else {
                                                    ToastUtil.show(mContext, "\u65e0\u8fc7\u654f\u8bb0\u5f55");
                                                }
                                            } else {
                                                ToastUtil.show(mContext, "\u8bb0\u5f55\u83b7\u53d6\u5931\u8d25");
                                            }
                                        }
                                    });
                                }
                            });
                } else {
                    if (cattleInformation.getAllergy() != null
                            && !cattleInformation.getAllergy().isEmpty()) {
                        Intent intent = new Intent(CattleInformationActivity.this,
                                AllergyInformationActivity.class);
                        intent.putExtra("CATTLE_INFORMATION", cattleInformation);
                        startActivity(intent);
                    } else {
                        ToastUtil.show(getApplicationContext(), "\u65e0\u8fc7\u654f\u8bb0\u5f55");
                    }
                }
            }
        });
        // Same flow as feeding, keyed on getAntiEpidemic and AntiEpidemicInformationActivity.
        antiepidemicLayout = findViewById(R.id.information_antiepidemic_layout);
        antiepidemicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cattleInformation == null) {
                    InformationHelper.cattleInformation(getApplication(),
                            cattleInfo.getBusinessCode(),
                            new ForgroundRequestListener<CattleInformation>(
                                    CattleInformationActivity.this, true,
                                    getString(R.string.common_please_wait)) {
                                @Override
                                public void onRequestResult(
                                        final CattleInformation information) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            cattleInformation = information;
                                            if (cattleInformation != null) {
                                                // An empty anti-epidemic value counts as having no
                                                // record, the same as null.
                                                if (cattleInformation.getAntiEpidemic() != null
                                                        && !cattleInformation.getAntiEpidemic().isEmpty()) {
                                                    Intent intent = new Intent(
                                                            CattleInformationActivity.this,
                                                            AntiEpidemicInformationActivity.class);
                                                    intent.putExtra("CATTLE_INFORMATION",
                                                            cattleInformation);
                                                    startActivity(intent);
                                                } else {
                                                    ToastUtil.show(getApplicationContext(), "\u65e0\u9632\u75ab\u8bb0\u5f55");
                                                }
                                            } else {
                                                ToastUtil.show(getApplicationContext(), "\u8bb0\u5f55\u83b7\u53d6\u5931\u8d25");
                                            }
                                        }
                                    });
                                }
                            });
                } else {
                    if (cattleInformation.getAntiEpidemic() != null
                            && !cattleInformation.getAntiEpidemic().isEmpty()) {
                        Intent intent = new Intent(CattleInformationActivity.this,
                                AntiEpidemicInformationActivity.class);
                        intent.putExtra("CATTLE_INFORMATION", cattleInformation);
                        startActivity(intent);
                    } else {
                        ToastUtil.show(getApplicationContext(), "\u65e0\u9632\u75ab\u8bb0\u5f55");
                    }
                }
            }
        });
        // Same flow as feeding, keyed on getHealthCare and HealthCareInformationActivity.
        healthLayout = findViewById(R.id.information_health_layout);
        healthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cattleInformation == null) {
                    InformationHelper.cattleInformation(getApplication(),
                            cattleInfo.getBusinessCode(),
                            new ForgroundRequestListener<CattleInformation>(
                                    CattleInformationActivity.this, true,
                                    getString(R.string.common_please_wait)) {
                                @Override
                                public void onRequestResult(
                                        final CattleInformation information) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            cattleInformation = information;
                                            if (cattleInformation != null) {
                                                // Only the health-care value decides here; other
                                                // categories in the same record being empty does not
                                                // matter.
                                                if (cattleInformation.getHealthCare() != null
                                                        && !cattleInformation.getHealthCare().isEmpty()) {
                                                    Intent intent = new Intent(
                                                            CattleInformationActivity.this,
                                                            HealthCareInformationActivity.class);
                                                    intent.putExtra("CATTLE_INFORMATION",
                                                            cattleInformation);
                                                    startActivity(intent);
                                                } else {
                                                    ToastUtil.show(getApplicationContext(), "\u65e0\u4fdd\u5065\u8bb0\u5f55");
                                                }
                                            } else {
                                                ToastUtil.show(getApplicationContext(), "\u8bb0\u5f55\u83b7\u53d6\u5931\u8d25");
                                            }
                                        }
                                    });
                                }
                            });
                } else {
                    if (cattleInformation.getHealthCare() != null
                            && !cattleInformation.getHealthCare().isEmpty()) {
                        Intent intent = new Intent(CattleInformationActivity.this,
                                HealthCareInformationActivity.class);
                        intent.putExtra("CATTLE_INFORMATION", cattleInformation);
                        startActivity(intent);
                    } else {
                        ToastUtil.show(getApplicationContext(), "\u65e0\u4fdd\u5065\u8bb0\u5f55");
                    }
                }
            }
        });
        // Same flow as feeding, keyed on getTransfer and TransferInformationActivity.
        transferLayout = findViewById(R.id.information_transfer_layout);
        transferLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cattleInformation == null) {
                    InformationHelper.cattleInformation(getApplication(),
                            cattleInfo.getBusinessCode(),
                            new ForgroundRequestListener<CattleInformation>(
                                    CattleInformationActivity.this, true,
                                    getString(R.string.common_please_wait)) {
                                @Override
                                public void onRequestResult(
                                        final CattleInformation information) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            cattleInformation = information;
                                            if (cattleInformation != null) {
                                                // The transfer screen opens only when this value is
                                                // both non-null and non-empty.
                                                if (cattleInformation.getTransfer() != null
                                                        && !cattleInformation.getTransfer().isEmpty()) {
                                                    Intent intent = new Intent(
                                                            CattleInformationActivity.this,
                                                            TransferInformationActivity.class);
                                                    intent.putExtra("CATTLE_INFORMATION",
                                                            cattleInformation);
                                                    startActivity(intent);
                                                } else {
                                                    ToastUtil.show(getApplicationContext(), "\u65e0\u79fb\u4ea4\u8bb0\u5f55");
                                                }
                                            } else {
                                                ToastUtil.show(getApplicationContext(), "\u8bb0\u5f55\u83b7\u53d6\u5931\u8d25");
                                            }
                                        }
                                    });
                                }
                            });
                } else {
                    if (cattleInformation.getTransfer() != null
                            && !cattleInformation.getTransfer().isEmpty()) {
                        Intent intent = new Intent(CattleInformationActivity.this,
                                TransferInformationActivity.class);
                        intent.putExtra("CATTLE_INFORMATION", cattleInformation);
                        startActivity(intent);
                    } else {
                        ToastUtil.show(getApplicationContext(), "\u65e0\u79fb\u4ea4\u8bb0\u5f55");
                    }
                }
            }
        });
        // Same flow as feeding, keyed on getRemark and RemarkInformationActivity.
        remarkLayout = findViewById(R.id.information_remark_layout);
        remarkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cattleInformation == null) {
                    InformationHelper.cattleInformation(getApplication(),
                            cattleInfo.getBusinessCode(),
                            new ForgroundRequestListener<CattleInformation>(
                                    CattleInformationActivity.this, true,
                                    getString(R.string.common_please_wait)) {
                                @Override
                                public void onRequestResult(
                                        final CattleInformation information) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            cattleInformation = information;
                                            if (cattleInformation != null) {
                                                // An empty remark value counts as having no record
                                                // and shows the no-remark toast.
                                                if (cattleInformation.getRemark() != null
                                                        && !cattleInformation.getRemark().isEmpty()) {
                                                    Intent intent = new Intent(
                                                            CattleInformationActivity.this,
                                                            RemarkInformationActivity.class);
                                                    intent.putExtra("CATTLE_INFORMATION",
                                                            cattleInformation);
                                                    startActivity(intent);
                                                } else {
                                                    ToastUtil.show(getApplicationContext(), "\u65e0\u5907\u6ce8\u8bb0\u5f55");
                                                }
                                            } else {
                                                ToastUtil.show(getApplicationContext(), "\u8bb0\u5f55\u83b7\u53d6\u5931\u8d25");
                                            }
                                        }
                                    });
                                }
                            });
                } else {
                    if (cattleInformation.getRemark() != null
                            && !cattleInformation.getRemark().isEmpty()) {
                        Intent intent = new Intent(CattleInformationActivity.this,
                                RemarkInformationActivity.class);
                        intent.putExtra("CATTLE_INFORMATION", cattleInformation);
                        startActivity(intent);
                    } else {
                        ToastUtil.show(getApplicationContext(), "\u65e0\u5907\u6ce8\u8bb0\u5f55");
                    }
                }
            }
        });
        // Like the detail button, the birth entry forwards the summary Cattle rather than the
        // fetched record, so it never waits on the network.
        birthLayout = findViewById(R.id.information_birth_layout);
        birthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CattleInformationActivity.this,
                        BirthInformationActivity.class);
                intent.putExtra("CATTLE_INFO", cattleInfo);
                startActivity(intent);
            }
        });

        // Runs after every view and listener is bound and before the summary is filled.
        setupActionBar();

        // Guards fillFields, which reads three values from cattleInfo.
        if (cattleInfo != null) {
            fillFields();
        }
    }

    /**
     * Reuses the generic next-menu resource and retitles its item with a fixed escaped string;
     * selecting that item restarts scanning, as handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_next_menu, menu);
        menu.findItem(R.id.menu_next).setTitle("\u91cd\u65b0\u626b\u63cf");
        return true;
    }

    /**
     * The home icon just closes this screen. The menu item opens InformationScanActivity and then
     * finishes this one, so going back from the new scan does not return to this record. Returns
     * true for every item, including ids that neither case matches.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            break;
        case R.id.menu_next:
            Intent intent = new Intent(CattleInformationActivity.this,
                    InformationScanActivity.class);
            startActivity(intent);
            finish();
            break;
        }
        return true;
    }

    /**
     * Sets the home button, back icon and fixed escaped title, then hands over to the base setup.
     */
    @Override
    protected void setupActionBar() {
        ActionBar actionBar = this.getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("\u725b\u4fe1\u606f");
        // Set before super.setupActionBar so that the base setup, which runs last, sees this
        // value.
        this.titleOffset = 55;
        super.setupActionBar();
    }

    /**
     * Copies owner, business code and status from the summary object into their text views. It is
     * called only when cattleInfo is non-null.
     */
    private void fillFields() {
        ownerText.setText(cattleInfo.getOwner());
        businessCodeText.setText(cattleInfo.getBusinessCode());
        statusText.setText(cattleInfo.getStatus());
    }

    /**
     * Requests the photo through UploadHelper using the photo id from cattleInfo. The returned
     * bitmap is shown in the thumbnail and kept in image for the enlarged view. Because the check
     * uses contains, an id such as "ab0000000000cd" is treated as having no photo just like an id
     * made only of zeros.
     */
    private void downloadImage() {
        // A photo id made of zeros means the cattle has no photo
        if (cattleInfo.getPhoto() != null && !cattleInfo.getPhoto().contains("0000000000")) {
            UploadHelper.downloadImage(getApplication(), cattleInfo.getPhoto(),
                    new ForgroundRequestListener<Bitmap>(CattleInformationActivity.this, true,
                            getString(R.string.common_please_wait)) {
                        @Override
                        public void onRequestResult(final Bitmap result) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // If the result is null, both the thumbnail and the cache end
                                    // up null, so the next tap tries the download again.
                                    cattleImage.setImageBitmap(result);
                                    image = result;
                                }
                            });
                        }
                    });
        } else {
            // Reached for a null id or an id containing the zero run; only a toast is shown and no
            // request is sent.
            ToastUtil.show(getApplicationContext(), "\u65e0\u7167\u7247");
        }
    }
}
