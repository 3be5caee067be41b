/*
 * getHtmlData wraps input that has neither the doctype nor an "<html>" tag in a fixed page with a
 * non-scalable viewport, then adds the doctype to whatever still lacks it. Input such as
 * "<html><body>x</body></html>" only gains the prefix.
 */
package ads.api;

/**
 * 重新构造HTML，将HTML片段包装为完整的HTML文档
 */
public class HtmlDataBuilder {
    private static String DOCTYPE = "<!DOCTYPE html>";

    private static String jsOrHtmlFragment = "<!DOCTYPE html><html><head><title></title>" +
            "<meta name=\"viewport\" content=\"user-scalable=0, minimum-scale=1.0, maximum-scale=1.0\"/>" +
            "</head>" +
            "<body>%s</body>" +
            "</html>";

    public static String getHtmlData(String bodyHTML) {
        String tmpData = bodyHTML;
        if(isJsOrHtmlFragment(tmpData)) {
            // The fragment is a format argument, so any '%' inside it is copied as-is.
            tmpData = String.format(jsOrHtmlFragment, tmpData);
        }
        if (!tmpData.contains(DOCTYPE))  {
            tmpData = DOCTYPE + tmpData;
        }
        return  tmpData;
    }

    private  static boolean isJsOrHtmlFragment(String tmpData) {
        // Case-sensitive and exact, so "<HTML>" or "<html lang=...>" still count as fragments and
        // get wrapped.
        return !tmpData.contains(DOCTYPE) && !tmpData.contains("<html>");
    }
}
