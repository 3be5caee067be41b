/*
 * Shares app content by forwarding each call to one ShareHelper, which is created on first use and
 * reused afterwards.
 */
package host.services;

import com.common.route.share.ShareProvider;

import com.common.share.ShareHelper;

public class ShareProviderImpl implements ShareProvider {
    private ShareHelper shareHelper;

    @Override
    public void init() {
    }

    @Override
    public void shareApp(int sharePlat, String shareTitle, String shareText, String shareUrl, String[] imageIdArr, int creator) {
        // Drops creator and passes shareUrl into the imgPictureId position of the five-argument
        // overload.
        shareApp(sharePlat,shareTitle,shareText,shareUrl,imageIdArr);
    }


    @Override
    public void shareApp(int sharePlat, String shareTitle, String shareText, String imgPictureId, String[] imageIdArr) {
    if (shareHelper == null) {
        shareHelper = new ShareHelper();
    }
        shareHelper.shareApp(sharePlat, shareTitle, shareText, imgPictureId, imageIdArr);
    }
}
