/*
 * Static helpers that fold case, parse numbers with zero fallbacks, check text with regexes, trim
 * trailing markers and build styled multi-line price text. Several methods read localized text
 * through FenteTix.appContext, either directly or via getString, and test nicknames or gender
 * strings against the male, member, he and she resources. That context must therefore be set
 * before those methods run. The methods share no mutable state. Many of them answer null or empty
 * input with a default such as "", 0 or null instead of throwing.
 */
package com.fentetix.utility;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Base64;

import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.bean.AccountLoginBean;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 字符串处理工具类
 */
public class StringTool
{

    /**
     * 将字符串中的大写字母转换为小写
     * 
     * @param lim
     * @return
     */
    public static String changeAa(String lim)
    {
        // Only ASCII 'A' to 'Z' (codes 65 to 90) are shifted; every other char, including
        // non-ASCII letters, is copied unchanged. For example 'C' (67) becomes offset 2, which is
        // then added to 'a' to give 'c'. A null argument throws at lim.length().
        StringBuffer resultStr = new StringBuffer();
        int length = lim.length();
        char temp;
        for (int kk = 0; kk < length; kk++)
        {
            temp = lim.charAt(kk);

            if (temp >= 65 && temp <= 90)
            {
                temp = (char) (temp - 'A');
                resultStr.append((char) (temp + 'a'));
            }
            else
            {
                resultStr.append(temp);
            }
        }
        return resultStr.toString();
    }

    /**
     * 字符串转为double
     * 
     * @param aString
     *            字符串
     * @return double类型
     */
    public static double convertStringToDouble(String aString)
    {
        // Returns 0.0 when the text cannot be parsed, e.g. "abc" gives 0.0 and "2.5" gives 2.5.
        // Only NumberFormatException is caught, so a null argument is not handled here.
        double result = 0.00;
        try
        {
            result = Double.parseDouble(aString);
        }
        catch (NumberFormatException e)
        {

        }
        return result;
    }

    /**
     * 判断是否符合ＮｗＮ的邮箱格式
     * 
     * @param str
     *            需验证字符串
     * @return true or false ，true为正确，false为错误
     */
    public static boolean emailFormat(String str)
    {
        String REGEX_EMAIL = "\\w+@(\\w+\\.){1,3}\\w+";
        Pattern pat = Pattern.compile(REGEX_EMAIL);
        Matcher mat = pat.matcher(str);
        return mat.find();
    }

    /**
     * 返回两位小数的double
     * 
     * @param number
     * @return
     */
    public static String formatDecimalNumber(double number)
    {
        // Always prints exactly two decimals using the default locale's separators, e.g. 3.14159
        // gives "3.14" and 2 gives "2.00".
        String s = "0.00";
        DecimalFormat df = new DecimalFormat(s);
        return df.format(number);
    }

    /**
     * Returns true only when the text contains no character outside ASCII letters and digits, so
     * "ab12" is true, "ab 12" is false, and "" is true because find() has nothing to match.
     */
    public static boolean StringSpecial(String content) throws PatternSyntaxException
    {
        // 定义验证的正则表达式
        // 在正则表达式的定义规则中，^、[、]、是保留符
        // 其中^是取反的意思、[] 是定义取值范围、<> 不是保留符
        String regEx = "[^a-zA-Z0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(content);
        return !m.find();
    }

    /**
     * 计算分享内容的字数
     * 
     * @param message
     * @return 返回字数，其中一个汉字 相当于 两个 英文字母，一个符号
     */
    public static int getChineseLength(String message)
    {
        // Delegates with UTF-8, so the byte-length table in the two-argument overload is read
        // against UTF-8 lead bytes.
        return getChineseLength(message, "UTF-8");
    }

    /**
     * 计算分享内容的字数
     * 
     * @param message
     * @param encoder
     *            编码
     * @return 返回字数，其中一个汉字 相当于 两个 英文字母，一个符号
     */
    public static int getChineseLength(String message, String encoder)
    {
        // Walks the encoded bytes and uses each lead byte's high nibble to skip the whole
        // character, counting multi-byte characters as 2 and single bytes as 1. For example "a中"
        // in UTF-8 is 61 E4 B8 AD: 0x60 counts 1, and 0xE0 (224) skips 3 bytes and counts 2, for a
        // total of 3.
        int length = 0;
        try
        {
            // An empty message yields an empty array, so reading bytes[0] throws and the generic
            // catch returns 0.
            byte bytes[] = message.getBytes(encoder);
            int i = 0;
            do
            {
                // 取首字节的高四位，判断该字符占用的字节数
                short h = (short) (bytes[i] & 0xF0);
                // High nibbles below 0xB0 (176) are counted as single-byte characters, which
                // includes ASCII and UTF-8 continuation bytes.
                if (h >= 176)
                {
                    // 多字节字符均计为2
                    if (h < 192)
                    {
                        // Lead nibble 0xB0 (176 to 191) advances 2 bytes.
                        i += 2;
                        length += 2;
                    }
                    else
                    {
                        // Lead nibbles 0xC0 and 0xD0 are two-byte UTF-8 sequences.
                        if (h == 192 || h == 208)
                        {
                            i += 2;
                            length += 2;
                        }
                        else
                        {
                            // Lead nibble 0xE0 starts a three-byte UTF-8 sequence, for example
                            // most CJK characters.
                            if (h == 224)
                            {
                                i += 3;
                                length += 2;
                            }
                            else
                            {
                                if (h == 240)
                                {
                                    // 按首字节的低四位决定跳过的字节数
                                    h = (short) bytes[i];
                                    h &= 15;
                                    // The low nibble of an 0xF_ lead byte selects 4, 5 or 6 bytes;
                                    // the three branches cover every value from 0 to 15.
                                    if (h == 0)
                                    {
                                        i += 4;
                                        length += 2;
                                    }
                                    else
                                    if (h > 0 && h < 12)
                                    {
                                        i += 5;
                                        length += 2;
                                    }
                                    else
                                    if (h > 11)
                                    {
                                        i += 6;
                                        length += 2;
                                    }
                                }
                            }
                        }
                    }
                }
                else
                {
                    // 单字节字符计为1
                    i++;
                    length++;
                }
            }
            while (i <= bytes.length - 1);
        }
        catch (UnsupportedEncodingException e)
        {
            // Both an unknown encoder name and any runtime failure, such as the empty-input case,
            // yield 0 instead of a partial count.
            return 0;
        }
        catch (Exception e)
        {
            return 0;
        }
        return length;
    }

    /**
     * 获得组合字符串
     * 
     * @param context
     * @param resId
     *            字符串资源 ID
     * @param v
     *            组合处理参数
     * @return 返回转换后的String
     */
    public static String getCombineString(Context context, int resId, Object v)
    {
        // The resource string must contain exactly the format specifiers that a single argument v
        // can satisfy.
        return String.format(context.getResources().getString(resId), v);
    }

    public static int getGender(String gender)
    {
        // An empty gender string defaults to male; otherwise male is chosen only when the text
        // contains the localized male label, and anything else is female.
        return TextUtils.isEmpty(gender) ? AccountLoginBean.Data.GENDER_MALE
                : gender.contains(getString(R.string.txt_male)) ? AccountLoginBean.Data.GENDER_MALE
                        : AccountLoginBean.Data.GENDER_FEMALE;
    }

    public static String getKeyEventAction(int actionCode)
    {
        // Codes 0, 1 and 2 get the names of the key event actions; any other code is reported with
        // its number, e.g. 5 gives "NONE actionCode = 5".
        String action = "NONE actionCode = " + actionCode;
        switch (actionCode)
        {
        case 0:
            action = "ACTION_DOWN";
            break;
        case 1:
            action = "ACTION_UP";
            break;
        case 2:
            action = "ACTION_MULTIPLE";
            break;
        }
        return action;
    }

    /**
     * 取得其值不为空的字符串
     * 
     * @param str
     *            原字符串
     * @return 正常值
     */
    public static String getNonNullString(String str)
    {
        // Both null and "" become "", while whitespace-only text is returned as is.
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * 获取文件名 demo: before:
     * "http://files.example/uploads/photos/201301241147579638724.jpg"
     * after: "201301241147579638724.jpg"
     * 
     * @param pathString
     * @return
     */
    public static String getPhotoName(String pathString)
    {
        String photoName = null;
        // Returns the text after the last '/', e.g. "a/b/c.jpg" gives "c.jpg". The result is null
        // when there is no slash or when the slash is the last char, as in "a/".
        if (pathString != null && pathString.indexOf("/") != -1)
        {
            int i = pathString.lastIndexOf("/");
            if (i + 1 < pathString.length())
                photoName = pathString.substring(i + 1, pathString.length());
        }
        return photoName;
    }

    /**
     * 将4段文字组合成分行显示、各段字号与粗细不同的价格文本
     * 
     * @param source
     *            标签字符数组，长度须为4
     * @return
     */
    public static SpannableString getPriceSaleSpanTemplate34(String[] source)
    {
        SpannableString titleSpanTemplate;
        // Anything other than exactly four segments gives an empty SpannableString.
        if (source != null && source.length == 4)
        {
            int[][] position = new int[source.length][2];

            float[] proportions =
            { 1, 1.4f, 1.3f, 0.6f };
            boolean[] bolds =
            { false, true, true, false };

            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < source.length; i++)
            {
                // Writes back into the caller's array, so null entries in source become "" after
                // the call.
                source[i] = getNonNullString(source[i]);
                int firstPosition = builder.length();
                if (source[i].length() > 0)
                {
                    // A newline goes before a segment only when text already exists, so leading
                    // empty segments add no blank lines. firstPosition is then moved past the
                    // newline so the span covers only the segment text.
                    if (i != 0 && builder.length() > 0)
                    {
                        builder.append("\n" + source[i]);
                        firstPosition++;
                    }
                    else
                    {
                        builder.append(source[i]);
                    }
                }
                // Each segment records its [start, end) range; an empty segment gets start == end.
                // For {"A", "", "12", "x"} the built text is "A\n12\nx", with ranges [0,1], [1,1],
                // [2,4] and [5,6].
                position[i] = new int[]
                { firstPosition, builder.length() };
            }

            titleSpanTemplate = new SpannableString(builder);
            for (int i = 0; i < source.length; i++)
            {
                // Segment i is scaled by proportions[i] (1, 1.4, 1.3, 0.6), and the second and
                // third segments are also made bold.
                titleSpanTemplate.setSpan(new RelativeSizeSpan(proportions[i]), position[i][0],
                        position[i][1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (bolds[i])
                {
                    titleSpanTemplate.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                            position[i][0], position[i][1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        else
        {
            titleSpanTemplate = new SpannableString("");
        }
        return titleSpanTemplate;
    }

    /**
     * 获取资源
     * 
     * @param resId
     * @return
     */
    public static String getString(int resId)
    {
        // Depends on FenteTix.appContext being set before the first call.
        return FenteTix.appContext.getString(resId);
    }

    public static String getThirdPerson(int gender)
    {
        // Any gender value other than GENDER_MALE falls back to the "she" text.
        String SHE = FenteTix.appContext.getString(R.string.txt_she);
        if (gender == AccountLoginBean.Data.GENDER_MALE)
        {
            SHE = FenteTix.appContext.getString(R.string.txt_he);
        }
        return SHE;

    }

    public static String getThridPerson(boolean gender)
    {
        // true selects the "he" text and false selects "she".
        String SHE = FenteTix.appContext.getString(R.string.txt_she);
        if (gender)
        {
            SHE = FenteTix.appContext.getString(R.string.txt_he);
        }
        return SHE;

    }

    public static String getThridPerson(String nickname)
    {
        String SHE = FenteTix.appContext.getString(R.string.txt_she);
        if (!TextUtils.isEmpty(nickname))
        {
            // The "he" text is chosen only when the nickname contains the localized male label;
            // empty nicknames and all others keep "she".
            SHE = nickname.contains(FenteTix.appContext.getString(R.string.txt_male)) ? FenteTix.appContext
                    .getString(R.string.txt_he) : SHE;
        }
        return SHE;
    }

    public static String getUnReadCount(int unReadCount)
    {
        // Counts above 99 are capped as "99+"; other values, including negatives, are printed as
        // is.
        return unReadCount > 99 ? "99+" : String.valueOf(unReadCount);
    }

    public static String getUnReadLookMe(int unRead)
    {
        // Caps at "20" with no plus sign, unlike getUnReadCount.
        return unRead > 20 ? "20" : String.valueOf(unRead);
    }

    public static boolean isEmpty(String str)
    {
        // Treats null, whitespace-only text and the literal word "null" in any case as empty. The
        // "null" check does not trim, so " null " counts as non-empty.
        return str == null || "".equals(str.trim()) || "null".equalsIgnoreCase(str);
    }

    public static boolean isMale(int gender)
    {
        return AccountLoginBean.Data.GENDER_MALE == gender;
    }

    public static boolean isMale(String nickname)
    {
        // Empty nicknames are never male; otherwise the result is true when the nickname contains
        // the localized male label.
        boolean isMale = TextUtils.isEmpty(nickname) ? false : nickname.contains(getString(R.string.txt_male)) ? true
                : false;
        return isMale;
    }

    /**
     * 判断昵称是否以会员前缀开头
     * 
     * @param nickname
     * @return
     */
    public static boolean isMemberNickname(String nickname)
    {
        // A nickname is a member's only if it starts with the localized member prefix; empty or
        // null gives false.
        boolean isMember = !TextUtils.isEmpty(nickname) ? nickname.startsWith(getString(R.string.txt_member))
                : false;
        return isMember;
    }

    public static int parseInt(String str)
    {
        int pos = 0;
        try
        {
            // Every exception is swallowed, so null, "" or "abc" return 0 and "12" returns 12.
            pos = Integer.parseInt(str);
        }
        catch (Exception e)
        {

        }
        return pos;
    }

    public static String[] removeFirstItem(String[] source)
    {
        String[] result;
        if (source != null && source.length != 0)
        {
            // Copies every element except the first, e.g. {"a","b","c"} gives {"b","c"}. Null or
            // empty input gives a new empty array, and a one-element array also gives an empty
            // one.
            result = new String[source.length - 1];
            System.arraycopy(source, 1, result, 0, result.length);
        }
        else
        {
            result = new String[0];
        }
        return result;
    }

    public static String replaceBirthday(String curFlagValue)
    {
        // Uses this class's isEmpty, so whitespace-only text and "null" also map to "".
        if (isEmpty(curFlagValue))
            return "";
        // Keeps everything up to and including the first date shaped like yyyy-m-d and drops the
        // rest of that line. For example "1990-5-3 00:00:00" becomes "1990-5-3". Text with no such
        // date is returned unchanged.
        return curFlagValue.replaceAll("(\\d{4}-\\d{1,2}-\\d{1,2}).*", "$1");
    }

    /**
     * 将两个或以上的回车替换成一个回车
     * 
     * @param content
     *            需要替换的文本
     * @return String :返回值
     */
    public static String replaceEnterInput(String content)
    {

        String result = "";

        if (content != null)
        {

            // Only consecutive '\n' chars are collapsed, e.g. "a\n\n\nb" gives "a\nb". A
            // "\r\n\r\n" sequence is not collapsed because the '\r' breaks the run. Null input
            // gives "".
            Pattern p = Pattern.compile("\n{2,}");

            Matcher m = p.matcher(content);

            // 写入替换一个回车

            result = m.replaceAll("\n");

        }

        return result;

    }

    /**
     * 滤除字符串最后一个<br />标签
     * 
     * @param str
     *            带<br />标签的字符串
     * @return 不带最后一个<br />标签的字符串
     */
    public static String replaceLastBr(String str)
    {
        // Only the exact form "<br/>" at the very end is removed, and only once. Text ending in
        // "<br />" or with a trailing space is returned unchanged.
        if (TextUtils.isEmpty(str) || !str.endsWith("<br/>"))
            return str;

        return str.substring(0, str.length() - "<br/>".length());
    }

    /**
     * 滤除字符串尾部多余的换行
     * 
     * @param str
     * @return
     */
    public static String replaceLastWrap(String str)
    {
        // Removes a single trailing '\n', so "a\n\n" becomes "a\n".
        if (TextUtils.isEmpty(str) || str.charAt(str.length() - 1) != '\n')
            return str;

        return str.substring(0, str.length() - 1);
    }

    public static String transformNullValue(String originalValue)
    {
        // Values that isEmpty treats as empty are shown as the "请选择" placeholder.
        return StringTool.isEmpty(originalValue) ? "请选择" : originalValue;
    }

    /***
     * 去除字符串中的转义反斜杠
     * 
     * @param string
     * @return
     */
    public static String unescapeUnicode(String string)
    {
        if (isEmpty(string))
            return "";

        // replaceAll reads each first element as a regex. The first pair's pattern matches one
        // backslash, so every backslash is deleted before the quote pairs run, e.g. a\"b becomes
        // a"b.
        String[][] texts =
        { {
          "\\\\",
          ""
          },
          {
          "\\\"",
          "\""
          },
          {
          "\\'",
          "'"
          }, };
        for (String[] text : texts)
        {
            string = string.replaceAll(text[0], text[1]);
        }
        return string;
    }

    public static String base64Encode(String content)
    {
        // The bytes come from the platform default charset. Base64.DEFAULT wraps long output into
        // lines and ends it with a newline. A null argument throws.
        return Base64.encodeToString(content.getBytes(), Base64.DEFAULT);
    }
}
