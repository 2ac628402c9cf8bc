/*
 * Maps a three-digit postal code to the name of the city or county it belongs to, by checking
 * fixed numeric ranges in order.
 */
package util;

public class WeatherComUtil {

    public static String compareCityWithZipCode(int zipCode) {
        String result;

        // Ranges are tested top to bottom and the first match wins; bounds are inclusive except
        // the strict 220..253 check, so 221 matches that branch but 220 does not.
        if (zipCode >= 100 && zipCode <= 116) {
            result = "臺北市";
        } else if (zipCode >= 200 && zipCode <= 206) {
            result = "基隆市";
        } else if (zipCode >= 209 && zipCode <= 212) {
            result = "連江縣";
        } else if ((zipCode >= 207 && zipCode <= 208) || (zipCode > 220 && zipCode < 253)) {
            result = "新北市";
        } else if (zipCode >= 260 && zipCode <= 290) {
            result = "宜蘭縣";
        } else if (zipCode == 300) {
            result = "新竹市";
        } else if (zipCode >= 302 && zipCode <= 315) {
            result = "新竹縣";
        } else if (zipCode >= 320 && zipCode <= 338) {
            result = "桃園縣";
        } else if (zipCode >= 350 && zipCode <= 369) {
            result = "苗栗縣";
        } else if (zipCode >= 400 && zipCode <= 439) {
            result = "臺中市";
        } else if (zipCode >= 500 && zipCode <= 530) {
            result = "彰化縣";
        } else if (zipCode >= 540 && zipCode <= 558) {
            result = "南投縣";
        } else if (zipCode == 600) {
            result = "嘉義市";
        } else if (zipCode >= 602 && zipCode <= 625) {
            result = "嘉義縣";
        } else if (zipCode >= 630 && zipCode <= 655) {
            result = "雲林縣";
        } else if (zipCode >= 700 && zipCode <= 745) {
            result = "臺南市";
        } else if ((zipCode >= 800 && zipCode <= 815) || (zipCode >= 820 && zipCode <= 852)) {
            result = "高雄市";
        } else if (zipCode >= 880 && zipCode <= 885) {
            result = "澎湖縣";
        } else if (zipCode >= 890 && zipCode <= 896) {
            result = "金門縣";
        } else if (zipCode >= 900 && zipCode <= 947) {
            result = "屏東縣";
        } else if (zipCode >= 950 && zipCode <= 966) {
            result = "臺東縣";
        } else if (zipCode >= 970 && zipCode <= 983) {
            result = "花蓮縣";
        } else {
            // Codes in no range, such as the gaps 213-220, 301, 601 and 816-819 or any negative
            // value, get the same name as the 100-116 range.
            result = "臺北市";
        }

        return result;
    }
}
