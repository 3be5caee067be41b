package app.pinyin.format;

/**
 * 输出格式
 */
public final class PinyinOutputFormat {
    /**
     * 音调类型，默认带声调数字
     */
    private ToneType toneType;

    /**
     * u: 字符的输出格式，默认：U_AND_COLON
     */
    private VCharType vCharType;

    /**
     * 输出拼音的大小写，默认小写
     */
    private CaseType caseType;

    /**
     * Starts from the reset defaults, so a new format never holds null fields until a setter is
     * called.
     */
    public PinyinOutputFormat() {
        reset();
    }

    /**
     * 重置为初始值
     */
    public void reset() {
        // Defaults: u: written as U_AND_COLON, lowercase letters, tone as a trailing number.
        vCharType = VCharType.U_AND_COLON;
        caseType = CaseType.LOWER;
        toneType = ToneType.NUMBER;
    }

    /**
     * @param toneType the toneType to set
     */
    public void setToneType(ToneType toneType) {
        this.toneType = toneType;
    }


    /**
     * @param vCharType the vCharType to set
     */
    public void setVCharType(VCharType vCharType) {
        this.vCharType = vCharType;
    }

    /**
     * @param caseType the caseType to set
     */
    public void setCaseType(CaseType caseType) {
        this.caseType = caseType;
    }

    /**
     * @return the toneType
     */
    public ToneType getToneType() {
        return toneType;
    }

    /**
     * @return the vCharType
     */
    public VCharType getVCharType() {
        return vCharType;
    }

    /**
     * @return the caseType
     */
    public CaseType getCaseType() {
        return caseType;
    }

}
