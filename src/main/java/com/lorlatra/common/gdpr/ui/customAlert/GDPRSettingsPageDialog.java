package com.lorlatra.common.gdpr.ui.customAlert;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.lorlatra.gdpr.R;

import java.util.List;

import gdpr.ui.company.model.CompanyData;

/**
 * Page 3: a switch for personalized ads and one for data collection, the partner list and the
 * privacy policy link. Save reports the choices packed into the dialog id: the hundreds digit is
 * personalized ads, the tens digit data collection (110 both, 100 ads only, 10 collection only, 0
 * neither). Back reports 1 and the privacy policy 1000, which leaves the page open if the listener
 * answers false.
 */
public class GDPRSettingsPageDialog extends GDPRBaseDialog {

    public interface OnCompanyClickListener {
        void itemClick(CompanyData.CompanyDetailModel companyDetailModel, int position);
    }

    public static final int DIALOG_ID_BACK = 1;
    public static final int DIALOG_ID_PRIVACY = 1000;
    public static final int CHECKBOX_ADS = 1;
    public static final int CHECKBOX_COLLECTION = 2;

    private boolean allowAds;
    private boolean allowCollection;
    private final String engagementMsg;
    private final List<CompanyData.CompanyDetailModel> companies;
    private final GDPRFirstPageDialog.OnCheckStateChangeListener checkListener;
    private final OnCompanyClickListener companyClickListener;

    public GDPRSettingsPageDialog(Context context, boolean allowAds, boolean allowCollection, String engagementMsg,
                                  List<CompanyData.CompanyDetailModel> companies, OnDialogActionListener listener,
                                  GDPRFirstPageDialog.OnCheckStateChangeListener checkListener,
                                  OnCompanyClickListener companyClickListener) {
        super(context, listener);
        this.allowAds = allowAds;
        this.allowCollection = allowCollection;
        this.engagementMsg = engagementMsg;
        this.companies = companies;
        this.checkListener = checkListener;
        this.companyClickListener = companyClickListener;
    }

    /** The dialog id Save reports for the current switch positions. */
    public static int choiceId(boolean allowAds, boolean allowCollection) {
        return (allowAds ? 100 : 0) + (allowCollection ? 10 : 0);
    }

    @Override
    protected void buildPage() {
        addTitle(R.string.gdpr_settings_title);
        if (!TextUtils.isEmpty(engagementMsg)) {
            addText(engagementMsg);
        }
        addSwitch(R.string.gdpr_switch_ads, CHECKBOX_ADS, allowAds);
        addSwitch(R.string.gdpr_switch_collection, CHECKBOX_COLLECTION, allowCollection);

        if (companies != null && !companies.isEmpty()) {
            TextView partners = addText(context.getString(R.string.gdpr_partners));
            partners.setPadding(0, dp(12), 0, dp(4));
            for (int i = 0; i < companies.size(); i++) {
                final CompanyData.CompanyDetailModel company = companies.get(i);
                final int position = i;
                TextView item = addText(company.getCompanyName());
                item.setTextColor(themeColor());
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (companyClickListener != null) {
                            companyClickListener.itemClick(company, position);
                        }
                    }
                });
            }
        }

        TextView policy = addText(context.getString(R.string.gdpr_privacy_policy));
        policy.setTextColor(themeColor());
        policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction(2, DIALOG_ID_PRIVACY);
            }
        });

        addButton(R.string.gdpr_save, 0, -1, true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction(0, choiceId(allowAds, allowCollection));
            }
        });
        addButton(R.string.gdpr_back, 1, DIALOG_ID_BACK, false);
    }

    private void addSwitch(int textRes, final int checkboxId, boolean checked) {
        Switch toggle = new Switch(context);
        toggle.setText(textRes);
        toggle.setTextColor(Color.parseColor("#FF222222"));
        toggle.setChecked(checked);
        toggle.setPadding(0, dp(8), 0, dp(8));
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkboxId == CHECKBOX_ADS) {
                    allowAds = isChecked;
                } else {
                    allowCollection = isChecked;
                }
                if (checkListener != null) {
                    checkListener.stateChange(checkboxId, isChecked);
                }
            }
        });
        content.addView(toggle);
    }
}
