/*
 * Turns profile field values into labelled HTML lines: each value is checked against placeholder
 * words, then wrapped with the shared detail-unit resource and prefixed with the label at the
 * given index. The lables array is the lookup table that both getLabel and verifyLables index by
 * position.
 */
package com.fentetix.utility;

import android.text.TextUtils;

import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;

public class ThirdDataTools
{

    public String[] lables =
    { "缘来标签：", "体型：", "脸型：", "发型：", "魅力部位：", "体重：", "发色：", "眼镜颜色：", "生肖：", "血型："
            , "户口地区：", "籍贯：", "国籍：", "信仰：", "工作状况：", "公司类型：", "公司名称：",
            "收入描述：", "最大消费：", "毕业院校：", "专业类型：", "语言能力：", "作息习惯：", "锻炼习惯：", "吸烟状况："
            , "喝酒状况：", "个性：", "喜欢制造浪漫：", "兄弟姐妹：", "是否想要孩子：", "愿与对方父母同住吗："
            , "特长：", "喜欢的运动：", "喜欢的食物：", "喜欢的书籍：", "喜欢的音乐：", "喜欢的电影：", "喜欢的节目：",
            "娱乐休闲：", "喜欢的旅游去处：", "喜欢的宠物：", "对象性别：", "有无照片：", "年龄下限：", "年龄上限：",
            "身高下限：", "身高上限：", "学历下限：", "学历上限：", "工作地区1：", "工作地区2", "工作地区3", "婚姻状况："
            , "年龄：", "身高：", "学历：", "工作地区：", "月薪：", "职业：", "毕业学校：", "家乡：", "婚史：",
            "有无孩子：" ,"内心独白" ,"详细资料","兴趣爱好","择偶条件"};

    /**
     * Used with contains(), so any substring of this joined text is rejected. That includes each
     * of the three words and also fragments such as "保" or ",".
     */
    private final String invalidateValue = "保留,未填,未选择";

    public String getLabel(int resId)
    {
        // resId is used directly as an array index; values outside the table throw
        // ArrayIndexOutOfBoundsException.
        return lables[resId];
    }

    /***
     * 判断标签是否有效
     * 
     * @param value
     * @return
     */
    public boolean isInvalidValue(String value)
    {
        return TextUtils.isEmpty(value) || invalidateValue.contains(value);
    }

    /**
     * Returns "" for placeholder or empty values. Otherwise it returns label + formatted value +
     * "<br/>", the same trailing form that StringTool.replaceLastBr strips. The inner
     * StringTool.isEmpty check also drops whitespace-only text and "null".
     */
    public String verifyLables(int flag, String value)
    {
        String result;
        if (isInvalidValue(value))
        {
            result = "";
        }
        else
        {
            if(!StringTool.isEmpty(value)){
                value = FenteTix.appContext.getString(R.string.txt_td_detail_unit,value);
                result = lables[flag] + value + "<br/>";
            }else{
                result = "";
            }
        }
        return result;
    }
}
