package gdpr.ui.company.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The partner companies listed on the GDPR settings page (from the GDPR.json asset).
 */
public class CompanyData {
    private List<CompanyDetailModel> companies = new ArrayList<>();

    public List<CompanyDetailModel> getCompanies() {
        return companies;
    }

    public void setCompanies(List<CompanyDetailModel> companies) {
        this.companies = companies;
    }

    public static class CompanyDetailModel {
        private String companyName;
        private String policyUrl;

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getPolicyUrl() {
            return policyUrl;
        }

        public void setPolicyUrl(String policyUrl) {
            this.policyUrl = policyUrl;
        }
    }
}
