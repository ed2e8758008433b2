/*
 * Accent carries five nullable Integer settings plus a ttsName and a name string, and moves
 * between Android components as a Parcelable. Instances come from the no-arg constructor with
 * setters, from the AccentBuilder that newBuilder returns, or from CREATOR when read back from a
 * Parcel. The Parcel constructor must read the fields in the same order that writeToParcel writes
 * them. equals treats two accents as matching when a name or ttsName of one equals either string
 * of the other.
 */
package com.qualerix.mobile.lib.entity.bean.device;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.qualerix.mobile.lib.entity.BaseBean;

public class Accent extends BaseBean implements Parcelable {

    /**
     * Boxed Integer fields let a Parcel carry an unset value as null through writeValue and
     * readValue.
     */
    private Integer speed;
    private Integer formant;
    private Integer tone;
    private Integer vibrato;
    private Integer sid;

    private String ttsName;
    private String name;

    public Accent() {
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getFormant() {
        return formant;
    }

    public void setFormant(int formant) {
        this.formant = formant;
    }

    public int getTone() {
        return tone;
    }

    public void setTone(int tone) {
        this.tone = tone;
    }

    public int getVibrato() {
        return vibrato;
    }

    public void setVibrato(int vibrato) {
        this.vibrato = vibrato;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getTtsName() {
        return ttsName;
    }

    public void setTtsName(String ttsName) {
        this.ttsName = ttsName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The argument's name or ttsName must be non-empty and equal to this object's ttsName or name,
     * in any of the four pairings. For example, this ttsName "a" and the argument's name "a" match
     * even when the two names differ. Empty strings on the argument never match.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Accent) {
            Accent accent = (Accent) o;
            if (!TextUtils.isEmpty(accent.getName()) && accent.getName().equals(getTtsName())) {
                return true;
            } else if (!TextUtils.isEmpty(accent.getTtsName()) && accent.getTtsName().equals(getName())) {
                return true;
            } else if (!TextUtils.isEmpty(accent.getName()) && accent.getName().equals(getName())) {
                return true;
            } else if (!TextUtils.isEmpty(accent.getTtsName()) && accent.getTtsName().equals(getTtsName())) {
                return true;
            }
        }

        // Falls back to BaseBean's equality when the argument is not an Accent or no name pairing
        // matched.
        return super.equals(o);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue tags each Integer so that null survives the trip. The seven writes must stay in
     * the same order as the reads in Accent(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.speed);
        dest.writeValue(this.formant);
        dest.writeValue(this.tone);
        dest.writeValue(this.vibrato);
        dest.writeValue(this.sid);
        dest.writeString(this.ttsName);
        dest.writeString(this.name);
    }

    protected Accent(Parcel in) {
        this.speed = (Integer) in.readValue(Integer.class.getClassLoader());
        this.formant = (Integer) in.readValue(Integer.class.getClassLoader());
        this.tone = (Integer) in.readValue(Integer.class.getClassLoader());
        this.vibrato = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.ttsName = in.readString();
        this.name = in.readString();
    }

    public static final Creator<Accent> CREATOR = new Creator<Accent>() {
        @Override
        public Accent createFromParcel(Parcel source) {
            return new Accent(source);
        }

        @Override
        public Accent[] newArray(int size) {
            return new Accent[size];
        }
    };


    /**
     * The builder fills one Accent directly through its private fields, and build returns that
     * same instance, so builder calls made after build still change it.
     */
    public static class AccentBuilder {
        private Accent accent;

        public AccentBuilder() {
            accent = new Accent();
        }

        public AccentBuilder speed(Integer speed) {
            accent.speed = speed;
            return this;
        }

        public AccentBuilder formant(Integer formant) {
            accent.formant = formant;
            return this;
        }

        public AccentBuilder tone(Integer tone) {
            accent.tone = tone;
            return this;
        }

        public AccentBuilder vibrato(Integer vibrato) {
            accent.vibrato = vibrato;
            return this;
        }

        public AccentBuilder ttsName(String ttsName) {
            accent.ttsName = ttsName;
            return this;
        }

        public Accent build() {
            return accent;
        }
    }

    public static Accent.AccentBuilder newBuilder() {
        return new Accent.AccentBuilder();
    }
}
