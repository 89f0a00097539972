/*
 * Stores thirteen string values from a JSON object, each bound by Gson to the key in its
 * annotation, and moves them between components as a Parcelable. The class only holds and copies
 * the strings and does not parse or check them. The getters and setters read and write the fields
 * directly, and the Parcel constructor and writeToParcel share one fixed order.
 */
package entity.model.vimeo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Url implements Parcelable {

    /**
     * These are the key names for the fields below, and the annotations spell the same keys as
     * literals.
     */
    private static final String KEY_JS = "js";

    private static final String KEY_CONVIVA_SERVICE = "conviva_service";

    private static final String KEY_BLURR = "blurr";

    private static final String KEY_COMSCORE_JS = "comscore_js";

    private static final String KEY_PROXY = "proxy";

    private static final String KEY_FLIDEO = "flideo";

    private static final String KEY_ZEROCLIP_JS = "zeroclip_js";

    private static final String KEY_CSS = "css";

    private static final String KEY_CONVIVA = "conviva";

    private static final String KEY_MOOG_JS = "moog_js";

    private static final String KEY_VUID_JS = "vuid_js";

    private static final String KEY_MOOG = "moog";

    private static final String KEY_ZEROCLIP_SWF = "zeroclip_swf";

    /**
     * Declaration order here is also the parcel order, with js first and zeroclipSwf last.
     */
    @SerializedName("js")
    private String js;

    @SerializedName("zeroclip_js")
    private String zeroclipJs;

    @SerializedName("css")
    private String css;

    @SerializedName("proxy")
    private String proxy;

    @SerializedName("flideo")
    private String flideo;

    @SerializedName("blurr")
    private String blurr;

    @SerializedName("conviva")
    private String conviva;

    @SerializedName("conviva_service")
    private String convivaService;

    @SerializedName("moog_js")
    private String moogJs;

    @SerializedName("vuid_js")
    private String vuidJs;

    @SerializedName("moog")
    private String moog;

    @SerializedName("comscore_js")
    private String comscoreJs;

    @SerializedName("zeroclip_swf")
    private String zeroclipSwf;

    public Url() {
    }

    /**
     * Reads the thirteen strings in declaration order. Because every field is a string, a read or
     * write placed out of step does not throw but shifts each later value into the wrong field.
     * For example, dropping the css read would leave proxy holding the css string.
     */
    public Url(Parcel in) {
        js = in.readString();
        zeroclipJs = in.readString();
        css = in.readString();
        proxy = in.readString();
        flideo = in.readString();
        blurr = in.readString();
        conviva = in.readString();
        convivaService = in.readString();
        moogJs = in.readString();
        vuidJs = in.readString();
        moog = in.readString();
        comscoreJs = in.readString();
        zeroclipSwf = in.readString();
    }

    public String getBlurr() {
        return blurr;
    }

    public void setBlurr(String blurr) {
        this.blurr = blurr;
    }

    public String getComscoreJs() {
        return comscoreJs;
    }

    public void setComscoreJs(String comscoreJs) {
        this.comscoreJs = comscoreJs;
    }

    public String getConviva() {
        return conviva;
    }

    public void setConviva(String conviva) {
        this.conviva = conviva;
    }

    public String getConvivaService() {
        return convivaService;
    }

    public void setConvivaService(String convivaService) {
        this.convivaService = convivaService;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCss() {
        return css;
    }

    public void setCss(String css) {
        this.css = css;
    }

    public String getFlideo() {
        return flideo;
    }

    public void setFlideo(String flideo) {
        this.flideo = flideo;
    }

    public String getJs() {
        return js;
    }

    public void setJs(String js) {
        this.js = js;
    }

    public String getMoog() {
        return moog;
    }

    public void setMoog(String moog) {
        this.moog = moog;
    }

    public String getMoogJs() {
        return moogJs;
    }

    public void setMoogJs(String moogJs) {
        this.moogJs = moogJs;
    }

    public String getProxy() {
        return proxy;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    public String getVuidJs() {
        return vuidJs;
    }

    public void setVuidJs(String vuidJs) {
        this.vuidJs = vuidJs;
    }

    public String getZeroclipJs() {
        return zeroclipJs;
    }

    public void setZeroclipJs(String zeroclipJs) {
        this.zeroclipJs = zeroclipJs;
    }

    public String getZeroclipSwf() {
        return zeroclipSwf;
    }

    public void setZeroclipSwf(String zeroclipSwf) {
        this.zeroclipSwf = zeroclipSwf;
    }

    /**
     * The Android framework finds this Creator through the public static field named CREATOR,
     * wherever that field sits in the class.
     */
    public static final Creator<Url> CREATOR = new Creator<Url>() {
        @Override
        public Url createFromParcel(Parcel in) {
            return new Url(in);
        }

        @Override
        public Url[] newArray(int size) {
            return new Url[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(js);
        dest.writeString(zeroclipJs);
        dest.writeString(css);
        dest.writeString(proxy);
        dest.writeString(flideo);
        dest.writeString(blurr);
        dest.writeString(conviva);
        dest.writeString(convivaService);
        dest.writeString(moogJs);
        dest.writeString(vuidJs);
        dest.writeString(moog);
        dest.writeString(comscoreJs);
        dest.writeString(zeroclipSwf);
    }
}
