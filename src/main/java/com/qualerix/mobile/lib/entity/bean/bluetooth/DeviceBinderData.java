/*
 * Holds device binding values under single-letter fields whose letters serve as the serialized
 * keys, plus TYPE and FILD with preset defaults. Values can be filled through the plain setters or
 * through the nested builder obtained from newBuilder(). The builder writes straight into one
 * DeviceBinderData it creates up front, and build() stamps D and hands that same object back.
 */
package com.qualerix.mobile.lib.entity.bean.bluetooth;

import com.qualerix.mobile.lib.entity.BaseBean;

import java.util.Date;

public class DeviceBinderData extends BaseBean {
    /**
     * Short keys as serialized:
     * B : BLE mac
     * P : pin
     * S : secret
     * U : uuid
     * D : creation date
     */

    private String B;
    private String P;
    private String S;

    /**
     * TYPE starts as "WIFI" and FILD as "SYS". Neither the builder nor build() touches them, so
     * they keep these values unless setTYPE or setFILD is called.
     */
    private String TYPE = "WIFI";
    private String U;
    private String D;
    private String FILD = "SYS";

    public String getB() {
        return B;
    }

    public void setB(String B) {
        this.B = B;
    }

    public String getFILD() {
        return FILD;
    }

    public void setFILD(String FILD) {
        this.FILD = FILD;
    }

    public String getP() {
        return P;
    }

    public void setP(String P) {
        this.P = P;
    }

    public String getS() {
        return S;
    }

    public void setS(String S) {
        this.S = S;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getU() {
        return U;
    }

    public void setU(String U) {
        this.U = U;
    }

    public String getD() {
        return D;
    }

    public void setD(String D) {
        this.D = D;
    }

    public static DeviceBinderDataBuilder newBuilder() {
        return new DeviceBinderDataBuilder();
    }

    public static class DeviceBinderDataBuilder {

        /**
         * A single instance is created in the constructor and shared by every chained call and by
         * build(), so calls made after build() still change the object already returned.
         */
        private DeviceBinderData target;

        public DeviceBinderDataBuilder() {
            target = new DeviceBinderData();
        }

        public DeviceBinderDataBuilder uuid(String uuid) {
            target.U = uuid;
            return this;
        }

        public DeviceBinderDataBuilder secret(String secret) {
            target.S = secret;
            return this;
        }

        public DeviceBinderDataBuilder bleMac(String bleMac) {
            target.B = bleMac;
            return this;
        }

        public DeviceBinderDataBuilder pin(String pin) {
            target.P = pin;
            return this;
        }


        /**
         * D is overwritten on every build() with Date.toString(), which uses the default time
         * zone. Calling build() twice returns the same object with a newer D.
         */
        public DeviceBinderData build() {
            target.D = new Date().toString();
            return target;
        }
    }
}
