/*
 * Holds index-aligned tables of province names and codes and, for each province, its city names
 * and codes, and converts between city codes and display names. Entry j of provinceNum, province,
 * pandc and pandcNum all describe the same province, and pandc[j] and pandcNum[j] have the same
 * length. A domestic city code shares its first five digits with its province code, so lookups
 * derive the province code by replacing the last three digits with "000". Codes not starting with
 * "101" resolve to the final "99999999" entry. addOption replaces the arrays with new ones, so
 * arrays fetched earlier through the getters keep the old contents.
 */
package com.fentetix.spinnerdata;

import android.text.TextUtils;

import com.fentetix.utility.Print;

public class CityDataSet {
    /**
     * Province codes, in the same order as province, pandc and pandcNum. Lookups search linearly,
     * so the order decides which match wins, not the numeric value. "99999999" must stay last for
     * the foreign-code lookups.
     */
    private String[] provinceNum = { "10102000", "10103000", "10101000",
		    "10104000", "10105000", "10106000", "10107000", "10108000", "10109000", "10110000", "10111000",
		    "10112000", "10113000", "10114000", "10115000", "10116000", "10117000", "10118000", "10119000",
		    "10120000", "10121000", "10122000", "10123000", "10124000", "10125000", "10126000", "10127000",
		    "10128000", "10129000", "10130000", "10131000", "10132000", "10133000", "10134000", "99999999" };
    
    /**
     * Province names aligned with provinceNum. getProvinceCode matches these as prefixes of its
     * argument, in this order.
     */
    private String[] province = { "北京", "上海", "广东", "天津",
            "重庆", "安徽", "福建", "甘肃", "广西", "贵州", "海南", "河北", "河南",
            "黑龙江", "湖北", "湖南", "吉林", "江苏", "江西", "辽宁", "内蒙古", "宁夏",
            "青海", "山东", "山西", "陕西", "四川", "西藏", "新疆", "云南", "浙江", "澳门", "香港", "台湾", "国外" };

    /**
     * One-entry default list returned by getCity and replaceable through setCity; no other method
     * here reads it.
     */
    private String[] city = { "选择省份" };
    /**
     * City lists, one per province in province order. A list with a single entry marks a province
     * whose only city carries the province's own code, and addOption leaves such lists unchanged.
     */
    private String[][] pandc = { { "北京" }, { "上海" }, { "广州", "佛山", "深圳",
            "湛江", "珠海", "东莞", "惠州", "中山", "茂名", "汕头", "梅州", "韶关", "江门", "清远",
            "潮州", "阳江", "河源", "揭阳", "汕尾", "云浮", "肇庆" }, { "天津" },
            { "重庆" }, { "合肥", "淮南", "蚌埠", "宿州", "阜阳", "六安", "巢湖", "滁州", "芜湖",
                    "安庆", "黄山", "铜陵", "淮北", "亳州", "马鞍山", "池州", "宣城" },
            { "福州", "厦门", "泉州", "南平", "漳州", "龙岩", "三明", "莆田", "宁德" },
            { "兰州", "张掖", "武威", "酒泉", "金昌", "天水", "定西", "平凉", "甘南",
                    "临夏", "嘉峪关", "庆阳", "白银", "陇南" },
            { "南宁", "柳州", "钦州", "百色", "玉林", "防城港", "桂林", "梧州", "河池",
                    "北海", "贵港", "来宾", "崇左", "贺州" },
            { "贵阳", "六盘水", "安顺", "遵义", "毕节", "铜仁", "黔西南", "黔东南", "黔南" },
            { "海口", "三亚", "其他" },
            { "石家庄", "衡水", "邢台", "邯郸", "沧州", "唐山", "廊坊", "秦皇岛", "承德",
                    "保定", "张家口" },
            { "郑州", "新乡", "安阳", "许昌", "驻马店", "漯河", "信阳", "周口", "洛阳",
                    "平顶山", "三门峡", "南阳", "开封", "商丘", "鹤壁", "濮阳", "焦作", "济源" },
            { "哈尔滨", "绥化", "佳木斯", "牡丹江", "齐齐哈尔", "大庆", "大兴安岭", "鸡西",
                    "鹤岗", "双鸭山", "伊春", "黑河", "七台河" },
            { "武汉", "黄石", "鄂州", "咸宁", "十堰", "宜昌", "恩施", "荆州", "黄冈", "荆门",
                    "孝感", "襄阳", "神农架", "天门", "随州", "仙桃", "潜江" },
            { "长沙", "株洲", "益阳", "岳阳", "常德", "娄底", "怀化", "衡阳", "邵阳", "郴州",
                    "张家界", "湘潭", "永州", "湘西" },
            { "长春", "吉林", "通化", "四平", "白城", "松原", "辽源", "白山", "延边" },
            { "南京", "苏州", "无锡", "徐州", "常州", "镇江", "连云港", "盐城", "扬州",
                    "南通", "淮安", "泰州", "宿迁" },
            { "南昌", "九江", "景德镇", "上饶", "鹰潭", "宜春", "萍乡", "赣州", "吉安",
                    "抚州", "新余" },
            { "沈阳", "铁岭", "抚顺", "鞍山", "营口", "大连", "本溪", "丹东", "锦州", "朝阳",
                    "阜新", "盘锦", "辽阳", "葫芦岛" },
            { "呼和浩特", "包头", "乌海", "赤峰", "通辽", "锡林郭勒盟", "阿拉善盟", "兴安", "鄂尔多斯",
                    "呼伦贝尔", "巴彦淖尔", "乌兰察布" },
            { "银川", "石嘴山", "固原", "吴忠", "中卫" },
            { "西宁", "果洛", "玉树", "海西",
            "海东", "海北", "黄南", "海南" },
            { "青岛", "威海", "济南", "淄博", "聊城", "德州", "东营", "潍坊", "烟台", "泰安",
                    "菏泽", "临沂", "枣庄", "济宁", "日照", "滨州", "莱芜" },
            { "太原", "忻州", "大同", "临汾", "运城", "阳泉", "长治", "晋城", "朔州", "晋中",
                    "吕梁" },
            { "西安", "渭南", "延安", "榆林", "宝鸡", "安康", "汉中", "铜川", "咸阳", "商洛" },
            { "成都", "乐山", "凉山", "绵阳", "阿坝", "雅安", "甘孜", "广元", "南充", "内江",
                    "自贡", "宜宾", "泸州", "攀枝花", "德阳", "资阳", "眉山", "广安", "遂宁", "巴中",
                    "达州" },
            { "拉萨", "那曲", "昌都", "山南", "日喀则", "阿里", "林芝" },
            { "乌鲁木齐", "石河子", "克拉玛依", "阿勒泰", "巴音郭楞", "哈密", "吐鲁番", "阿克苏", "喀什",
                    "和田", "昌吉", "阿拉尔", "塔城", "克孜勒苏", "博尔塔拉", "伊犁", "图木舒克", "五家渠" },
            { "昆明", "曲靖", "昭通", "文山", "大理", "楚雄", "临沧", "保山", "玉溪", "丽江",
                    "普洱", "红河", "西双版纳", "德宏傣族景颇族自治州", "怒江", "迪庆" },
            { "杭州", "温州", "宁波", "绍兴", "湖州", "嘉兴", "金华", "丽水", "衢州", "台州",
                    "舟山" }, { "澳门" }, { "香港" }, { "台湾" },
            { "美国", "加拿大", "日本", "澳大利亚", "英国", "法国", "德国", "俄罗斯", "新西兰",
                    "泰国", "马来西亚", "印度尼西亚", "菲律宾", "新加坡", "韩国", "缅甸", "越南", "柬埔寨",
                    "老挝", "印度", "文莱", "巴基斯坦", "朝鲜", "尼泊尔", "斯里兰卡", "土耳其", "乌克兰",
                    "意大利", "芬兰", "荷兰", "挪威", "葡萄牙", "西班牙", "瑞典", "瑞士", "阿根廷",
                    "巴西", "智利", "墨西哥", "秘鲁", "奥地利", "比利时", "丹麦", "希腊",
                    "匈牙利", "哥伦比亚", "委内瑞拉", "爱尔兰", "保加利亚", "冰岛", "卢森堡", "罗马尼亚",
                    "以色列", "埃及", "南非", "奥克兰", "喀麦隆", "毛里求斯", "马达加斯加", "其它地区" } };
    /**
     * Same shape as pandc: pandcNum[j][k] is the code of pandc[j][k]. The last list holds codes
     * outside the "101" prefix, which the lookups send to the "99999999" province and so to this
     * list.
     */
    private String[][] pandcNum = {
        { "10102000" }, { "10103000" }, { "10101002", "10101003", "10101201",
                "10101004", "10101005", "10101007", "10101008", "10101011",
                "10101012", "10101013", "10101014", "10101015", "10101016",
                "10101018", "10101020", "10101022", "10101023", "10101026",
                "10101028", "10101068", "10101006" }, { "10104000" },
        { "10105000" }, { "10106001", "10106002", "10106003", "10106004",
                "10106005", "10106006", "10106007", "10106008", "10106009",
                "10106011", "10106012", "10106013", "10106042", "10106072",
                "10106075", "10106079", "10106080" }, { "10107001",
                "10107002", "10107003", "10107004", "10107007", "10107008",
                "10107009", "10107010", "10107013" }, { "10108001",
                "10108002", "10108003", "10108004", "10108006", "10108007",
                "10108008", "10108009", "10108012", "10108022", "10108023",
                "10108064", "10108078", "10108084" }, { "10109001",
                "10109002", "10109003", "10109004", "10109005", "10109006",
                "10109007", "10109008", "10109009", "10109010", "10109014",
                "10109018", "10109083", "10109089" }, { "10110001",
                "10110002", "10110006", "10110007", "10110021", "10110055",
                "10110082", "10110083", "10110084" }, { "10111001",
                "10111002", "10111022" }, { "10112001", "10112002",
                "10112003", "10112004", "10112005", "10112006", "10112007",
                "10112008", "10112009", "10112010", "10112011" }, {
                "10113001", "10113002", "10113003", "10113004", "10113005",
                "10113006", "10113007", "10113008", "10113009", "10113010",
                "10113011", "10113012", "10113013", "10113014", "10113015",
                "10113016", "10113017", "10113099" }, { "10114001",
                "10114002", "10114003", "10114004", "10114005", "10114007",
                "10114008", "10114009", "10114020", "10114024", "10114042",
                "10114053", "10114067" }, { "10115001", "10115002",
                "10115004", "10115006", "10115007", "10115008", "10115009",
                "10115010", "10115011", "10115012", "10115013", "10115014",
                "10115016", "10115034", "10115062", "10115066", "10115071" }, {
                "10116001", "10116002", "10116003", "10116004", "10116005",
                "10116007", "10116008", "10116009", "10116010", "10116011",
                "10116013", "10116014", "10116075", "10116097" }, {
                "10117001", "10117002", "10117004", "10117006", "10117007",
                "10117008", "10117028", "10117048", "10117049" }, {
                "10118001", "10118002", "10118003", "10118004", "10118005",
                "10118006", "10118007", "10118009", "10118010", "10118011",
                "10118016", "10118051", "10118063" }, { "10119001",
                "10119002", "10119003", "10119004", "10119005", "10119006",
                "10119007", "10119008", "10119009", "10119010", "10119040" }, {
                "10120001", "10120002", "10120003", "10120004", "10120005",
                "10120006", "10120007", "10120008", "10120009", "10120010",
                "10120011", "10120012", "10120013", "10120014" }, {
                "10121001", "10121003", "10121005", "10121008", "10121011",
                "10121089", "10121090", "10121091", "10121092", "10121093",
                "10121094", "10121095" }, { "10122001", "10122002",
                "10122003", "10122010", "10122011" }, { "10123001",
                "10123002", "10123003", "10123005", "10123045", "10123046",
                "10123047", "10123048" }, { "10124001", "10124002",
                "10124003", "10124004", "10124005", "10124006", "10124007",
                "10124008", "10124009", "10124011", "10124012", "10124013",
                "10124014", "10124015", "10124016", "10124018", "10124068" }, {
                "10125001", "10125003", "10125005", "10125006", "10125008",
                "10125009", "10125010", "10125011", "10125034", "10125107",
                "10125108" }, { "10126001", "10126002", "10126003",
                "10126005", "10126006", "10126007", "10126008", "10126010",
                "10126011", "10126098" },
        { "10127001", "10127002", "10127003", "10127005", "10127007",
                "10127008", "10127009", "10127010", "10127011", "10127013",
                "10127014", "10127015", "10127016", "10127017", "10127018",
                "10127021", "10127056", "10127070", "10127117", "10127125",
                "10127137" }, { "10128001", "10128002", "10128003",
                "10128004", "10128005", "10128006", "10128007" }, {
                "10129001", "10129002", "10129004", "10129006", "10129007",
                "10129008", "10129009", "10129010", "10129011", "10129012",
                "10129017", "10129042", "10129086", "10129088", "10129089",
                "10129090", "10129091", "10129092" }, { "10130001",
                "10130002", "10130003", "10130005", "10130007", "10130008",
                "10130009", "10130010", "10130011", "10130030", "10130052",
                "10130098", "10130127", "10130128", "10130129", "10130130" }, {
                "10131001", "10131002", "10131003", "10131004", "10131005",
                "10131006", "10131009", "10131010", "10131011", "10131012",
                "10131015" }, { "10132000" }, { "10133000" }, { "10134000" },
        { "10500000", "10600000", "10700000", "10800000", "10900000",
                "11000000", "11100000", "11200000", "11300000", "11400000",
                "11500000", "11600000", "11700000", "11800000", "11900000",
                "12000000", "12100000", "12200000", "12300000", "12400000",
                "12500000", "12600000", "12700000", "12800000", "12900000",
                "13000000", "13100000", "13200000", "13300000", "13400000",
                "13500000", "13600000", "13700000", "13800000", "13900000",
                "14000000", "14100000", "14200000", "14300000", "14400000",
                "14500000", "14600000", "14700000", "14800000", "14900000",
                "15000000", "15100000", "15200000", "15300000", "15400000",
                "15500000", "15600000", "15700000", "15800000", "15900000",
                "16000000", "16100000", "16200000", "16300000", "16400000" } };

    /**
     * Inserts an extra option at the front of the province list, and puts the
     * given city at the front of the city list of every province that has more
     * than one city (the last province is left unchanged).
     */
    public void addOption(String provinceName, String provinceCode, String cityName, String cityNum){
	// One more slot than before, for example 35 provinces becoming 36, with the new option at
	// index 0 and each old entry moved up by one.
	int len = provinceNum.length+1;
	String[] newProvince = new String[len];
	String[] newProvinceNum = new String[len];
	for(int i=0;i<len;i++){
	    if(i==0){
		newProvince[i]=provinceName;
		newProvinceNum[i]=provinceCode;
	    }else{
		newProvince[i]=province[i-1];
		newProvinceNum[i]=provinceNum[i-1];
	    }
	}
	// Both arrays are replaced together, so the province and code arrays stay aligned for the
	// lookups below.
	province=newProvince;
	provinceNum=newProvinceNum;
	
	String[][] newpandc = new String[len][];
	String[][] newpandcNum = new String[len][];
	for(int i=0;i<len;i++){
	    if(i==0){
		newpandc[i]=new String[]{cityName};
		newpandcNum[i]=new String[]{cityNum};
	    }else if(i+1 == len){
		newpandc[i]=pandc[i-1];
		newpandcNum[i]=pandcNum[i-1];
	    }else if(pandcNum[i-1].length == 1){
		newpandc[i]=pandc[i-1];
		newpandcNum[i]=pandcNum[i-1];
	    }else{
		// Builds a list one longer with the new city first, for example 21 Guangdong entries
		// becoming 22. getCityNumByCityName(cityName) then finds the new code ahead of every
		// original entry.
		int citylen = pandc[i-1].length+1;
		String[] ncities = new String[citylen];
		String[] nccityNum = new String[citylen];
		for(int j=0;j<citylen;j++){
		    if(j==0){
			ncities[j]=cityName;
			nccityNum[j]=cityNum;
		    }else{
			ncities[j]=pandc[i-1][j-1];
			nccityNum[j]=pandcNum[i-1][j-1];
		    }
		}
		newpandc[i]=ncities;
		newpandcNum[i]=nccityNum;
	    }
	}
	// After the swap, the index of every original province in these arrays has grown by one.
	pandc=newpandc;
	pandcNum=newpandcNum;
    }

    /**
     * Returns "province city" for the given city code, using cityName where
     * the province or city is not found.
     */
    public String getCompleteCitiName(String cityNum, String cityName) {
	boolean provinceFlag = false;
	boolean cityFlag = false;
	// Derives the province code, for example "10101002" becomes "10101" + "000" = "10101000", the
	// third province. cityNum must be non-null and at least three characters long, because this
	// call is not guarded.
	String citriesCode = cityNum.subSequence(0, cityNum.length() - 3) + "000";
	String out = "";
	// Any code outside the "101" prefix, such as "10500000", is looked up under the last province,
	// "99999999".
	if (!(cityNum.startsWith("101")))
	    citriesCode = "99999999";
	// Stops at the first province whose code matches. The output holds the province name and a
	// space, and gets the city name only if the full code is in that province's list. For example,
	// "10101002" gives "广东 广州".
	for (int j = 0; j < provinceNum.length; j++) {
	    boolean findProvinceNum = provinceNum[j]
		    .equalsIgnoreCase(citriesCode);
	    if (findProvinceNum) {
		provinceFlag = true;
		String[] citiesNum = getPandcNum()[j];
		out = getProvince()[j] + " ";
		for (int k = 0; k < citiesNum.length; k++) {
		    if (citiesNum[k].equalsIgnoreCase(cityNum)) {
			out += getPandc()[j][k];
			cityFlag = true;
			break;
		    }
		}
		break;
	    }
	}
	// Fallbacks: with "10101000" and name X, the province is found but the city is not, giving "广东
	// X". With "10199001", neither is found, giving "X X".
	if(!provinceFlag) out = cityName + " ";
	if(!cityFlag) out += cityName;
	return out;
    }

    /**
     * Builds a display name from a code alone and returns "" when nothing matches. Single-city
     * provinces and foreign entries collapse to the city name alone, and other provinces give
     * "province city".
     */
    public String getCityAllNameByCityNum(String cityNum) {
	String result = "";
	// "10100000" is answered with "" without any lookup.
	if (!"10100000".equals(cityNum)) {
	    // Exceptions, such as a code shorter than three characters, are logged, and the text built
	    // so far is returned.
	    try {
		if (!TextUtils.isEmpty(cityNum)) {
		    String citriesCode = cityNum.subSequence(0, cityNum.length() - 3)
		    + "000";
		    if (!(cityNum.startsWith("101")))
			citriesCode = "99999999";
		    // The loop has no break after a match. With unique province codes, at most one entry
		    // appends to result.
		    for (int j = 0; j < provinceNum.length; j++) {
			boolean findProvinceNum = provinceNum[j]
				.equalsIgnoreCase(citriesCode);
			if (findProvinceNum) {
			    result += province[j];
			    String[] citiesNum = getPandcNum()[j];
			    for (int k = 0; k < citiesNum.length; k++) {
				if (citiesNum[k].equalsIgnoreCase(cityNum)) {
				    // "10102000" gives "北京" rather than "北京 北京", because the city equals the
				    // province. "10500000" gives "美国" rather than "国外 美国". If the province is
				    // found but the city is not, only the province name is returned.
				    if (pandc[j][k].equals(result)||"国外".equals(result)) {
					result = pandc[j][k];
				    } else {
					result += (TextUtils.isEmpty(result) ? ""
						: " ")
						+ pandc[j][k];
				    }
				    break;
				}
			    }
			}
		    }
		}
	    }catch(Exception e){
		Print.e("ERROR", "getCityAllNameByCityNum error : cityNum="+cityNum,e);
	    }
	}
	return result;
    }

    /**
     * Returns the code of the first city whose name equals cityName exactly, searching in province
     * order, or null when none does. Repeated names resolve to the earliest list.
     */
    public String getCityNumByCityName(String cityName) {
	for (int i = 0; i < pandc.length; i++) {
	    String[] temp = pandc[i];
	    for (int j = 0; j < temp.length; j++) {
		if (temp[j].equals(cityName)) {
		    return pandcNum[i][j];
		}
	    }
	}
	return null;
    }

    /**
     * The getters return the live arrays, so a caller that changes their elements changes this
     * instance's tables.
     */
    public String[] getCity() {
	return city;
    }

    public String[][] getPandc() {
	return pandc;
    }

    public String[][] getPandcNum() {
	return pandcNum;
    }

    /**
     * Returns the code of the first city name that is a suffix of cityAllName, or null for empty
     * input or no match. For example, "广东 广州" ends with "广州" and gives "10101002". Earlier lists
     * and positions win when several names are suffixes.
     */
    public String geCityNumByCityAllName(String cityAllName) {
	String cityNum = null;
	if (!TextUtils.isEmpty(cityAllName)) {
	    for (int i = 0; i < pandc.length; i++) {
		String[] pandc_sub = pandc[i];
		for (int j = 0; j < pandc_sub.length; j++) {
		    if (cityAllName.endsWith(pandc_sub[j])) {
			cityNum = pandcNum[i][j];
			break;
		    }
		}
		if (cityNum != null) {
		    break;
		}
	    }
	}
	return cityNum;
    }

    public String[] getProvince() {
	return province;
    }

    /**
     * Returns the code of the first province whose name starts cityName, for example "广东 广州" gives
     * "10101000". Otherwise it tries the foreign list, and returns null for empty input or no
     * match.
     */
    public String getProvinceCode(String cityName) {
	String provinceCode = null;
	if (!TextUtils.isEmpty(cityName)) {
	    int l = province.length;
	    for (int i = 0; i < l; i++) {
		if (cityName.startsWith(province[i])) {
		    provinceCode = provinceNum[i];
		    return provinceCode;
		}
	    }

	    // Fallback on the last city list, so "美国 ..." gives "10500000". It relies on addOption
	    // keeping that list last.
	    l = pandc[pandc.length - 1].length;
	    for (int i = 0; i < l; i++) {
		if (cityName.startsWith(pandc[pandc.length - 1][i])) {
		    provinceCode = pandcNum[pandc.length - 1][i];
		    return provinceCode;
		}
	    }
	}
	return provinceCode;
    }

    public String[] getProvinceNum() {
	return provinceNum;
    }

    /**
     * The setters replace the tables without checking their lengths. A caller must keep the arrays
     * aligned and pandc[j] the same length as pandcNum[j], or the lookups read the wrong names or
     * index past an array's end.
     */
    public void setCity(String[] city) {
	this.city = city;
    }

    public void setPandc(String[][] pandc) {
	this.pandc = pandc;
    }

    public void setPandcNum(String[][] pandcNum) {
	this.pandcNum = pandcNum;
    }

    public void setProvince(String[] province) {
	this.province = province;
    }

    public void setProvinceNum(String[] provinceNum) {
	this.provinceNum = provinceNum;
    }

}
