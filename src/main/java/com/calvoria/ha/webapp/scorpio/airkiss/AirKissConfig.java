/*
 * Encodes an SSID, a password and a one-character key into a sequence of small integers that
 * AirKissTask sends as UDP packet lengths. The constructor runs five rounds. Each round appends a
 * preamble, a header with the total length and password CRC, a header with the SSID length and its
 * CRC, then thirty passes of the SSID+key+password bytes cut into numbered segments. Every value
 * goes through addData into one array, and getData returns the filled prefix.
 */
package com.calvoria.ha.webapp.scorpio.airkiss;

import java.util.Arrays;

public class AirKissConfig {

    /**
     * count is both the next free index and the number of valid entries. A 4-byte SSID, one-byte
     * key and 8-byte password fill 4950 entries: each round adds 200 + 80 + 80 header values plus
     * 30 content passes of 21.
     */
    private int data[] = new int[32768];
    private int count = 0;
    private char key;

    public AirKissConfig(String pwd, String ssid, char key) {
        this.key = key;
        int nRepeat = 5;
        for (int n = 0; n < nRepeat; n++) {
            writePreamble();
            writeHeader(pwd, ssid);
            writeLengthHeader(ssid);
            int nRepeatContent = 30;//Repeat for 30 times
            for (int i = 0; i < nRepeatContent; i++) {
                int offset = 0;
                String content = ssid + key + pwd;
                // Four bytes per segment, e.g. 10 encoded bytes give two full segments and one of 2.
                int seqCount = content.getBytes().length / 4;//content.length()/4 times, each 4 bytes of data per Broadcast, 每个包4Byte数据
                byte[] buffer = new byte[4];
                int ii = 0;
                for (ii = 0; ii < seqCount; ii++) {
                    offset = ii * 4;
                    System.arraycopy(content.getBytes(), offset, buffer, 0, buffer.length);
                    writeSegment(ii, buffer);
                }
                // The trailing partial segment reuses ii as left by the loop. For example, 13
                // bytes give segments 0–2 of four bytes each and segment 3 with one byte.
                if (content.getBytes().length % 4 != 0) {
                    int remain = content.getBytes().length % 4;
                    byte remainBuffer[] = new byte[remain];
                    offset = ii * 4;
                    System.arraycopy(content.getBytes(), offset, remainBuffer, 0, remainBuffer.length);
                    writeSegment(ii, remainBuffer);
                }
            }
        }
    }

    public int[] getData() {
        // Copies only the first count entries, so callers get exactly the encoded sequence and
        // cannot alter the internal array.
        return Arrays.copyOf(data, count);
    }

    public char getKey() {
        return key;
    }

    private void addData(int code) {
        data[count++] = code;
    }

    /**
     * Bitwise CRC-8, least significant bit first. For each data bit, if the low bits of crc and
     * the data differ, crc is shifted right and then XORed with 0x8C. It starts at 0, returns
     * 0..255, and gives 0 for an empty array.
     */
    private int crc8(byte[] buf) {
        int crc = 0x00;
        byte extract;
        byte sum;
        int crc8 = 0x8C;
        int crc8_cmp = 1;
        int i = 0, j = 0, len = buf.length;
        while ((len--) > 0) {
            extract = buf[i++];

            for (j = Byte.SIZE; 0 != j; j--, extract >>>= 1) {
                sum = (byte) (((crc & 0xFF) ^ (extract & 0xFF)) & 0xFF & (byte) crc8_cmp);
                crc >>>= 1;
                crc &= 0xFF;
                if (0 != sum) {
                    crc ^= crc8;
                    crc &= 0xFF;
                }
            }
        }
        return crc & 0xFF;
    }

    private int crc8Of(String dat) {
        return crc8(dat.getBytes());
    }

    private void writePreamble() {
        //preambles
        //Repeat preamble 1-4 example 50 times
        int repeat = 50;
        for (int j = 0; j < repeat; j++) {
            for (int i = 1; i <= 4; i++) {
                addData(i);
            }
        }
    }

    private void writeHeader(String pwd, String ssid) {
        // The +1 counts the key character that the constructor places between SSID and password,
        // when that character encodes to one byte.
        int len = pwd.getBytes().length + ssid.getBytes().length + 1;
        int crcPwd = crc8Of(pwd);
        int header[] = new int[4];
        int LEN_HIGH_ADDR = 0x00;
        // Each value carries one nibble under its own high-nibble tag. For example, an 8-byte
        // password and a 4-byte SSID give len 13. The high nibble is 0, so 0x08 is used instead,
        // and the low value is 0x10|0xD = 0x1D.
        header[0] = LEN_HIGH_ADDR | ((len >>> 4) & 0x0F);
        if (header[0] == 0) {
            header[0] = 0x08;
        }
        int LEN_LOW_ADDR = 0x10;
        header[1] = LEN_LOW_ADDR | (len & 0x0F);
        int PWD_CRC_HIGH_ADDR = 0x20;
        header[2] = PWD_CRC_HIGH_ADDR | ((crcPwd >>> 4) & 0x0F);
        int PWD_CRC_LOW_ADDR = 0x30;
        header[3] = PWD_CRC_LOW_ADDR | (crcPwd & 0x0F);
        //Repeat headers code example 20 times
        int repeat = 20;
        for (int j = 0; j < repeat; j++) {
            for (int i = 0; i < 4; i++) {
                addData(header[i]);
            }
        }
    }

    private void writeLengthHeader(String ssid) {
        int len = ssid.getBytes().length;
        int header[] = new int[4];
        int SSID_LEN_HIGH_ADDR = 0x40;
        header[0] = SSID_LEN_HIGH_ADDR | ((len >>> 4) & 0x0F);
        int SSID_LEN_LOW_ADDR = 0x50;
        header[1] = SSID_LEN_LOW_ADDR | (len & 0x0F);
        // The CRC covers only the low byte of the SSID length, the same eight bits carried by the
        // two nibble values.
        byte sid[] = new byte[1];
        sid[0] = (byte) len;
        int lenCrc = crc8(sid);
        int SSID_LEN_CRC_ADDR_HIGH = 0x60;
        header[2] = SSID_LEN_CRC_ADDR_HIGH | ((lenCrc >>> 4) & 0x0F);
        int SSID_LEN_CRC_ADDR_LOW = 0x70;
        header[3] = SSID_LEN_CRC_ADDR_LOW | (lenCrc & 0x0F);
        //Repeat headers code example 20 times
        int repeat = 20;
        for (int j = 0; j < repeat; j++) {
            for (int i = 0; i < 4; i++) {
                addData(header[i]);
            }
        }
    }

    /**
     * Emits a CRC value, a sequence value, then one value per data byte. The CRC covers the
     * sequence byte followed by the data, e.g. seq 2 with bytes b0..b3 hashes [2,b0,b1,b2,b3].
     */
    private void writeSegment(int seq, byte[] dat) {
        //CONTENT_CRC_ADDR = 1000 0000b = 0x80
        //CONTENT_PREFIX = 1000 0000b = 0x80
        //CONTENT_ADDR = 1 0000 0000b = 0x100
        //Build buffer
        byte[] buffer = new byte[dat.length + 1];
        buffer[0] = (byte) (seq & 0xFF);
        System.arraycopy(dat, 0, buffer, 1, dat.length);
        int crcSeq = crc8(buffer);
        int CONTENT_CRC_ADDR = 0x80;
        addData(CONTENT_CRC_ADDR | crcSeq);
        int CONTENT_PREFIX = 0x80;
        addData(CONTENT_PREFIX | seq);
        // Data bytes become 256..511, above every preamble, header, CRC and sequence value, which
        // all stay below 0x100.
        int CONTENT_ADDR = 0x100;
        for (int i = 0; i < dat.length; i++) {
            addData(CONTENT_ADDR | (dat[i] & 0xFF));
        }
    }
}
