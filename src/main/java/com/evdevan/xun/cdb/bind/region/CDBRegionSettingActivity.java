/*
 * Lets the user choose a region as a province plus a city and hands it back to the calling
 * activity as a string extra. The province and city list is a JSON literal built in onCreate and
 * parsed into the provinces field. Tapping the region field opens a RegionPickerDialog over that
 * list, and its confirm callback writes the two names, joined by one space, into the field. The OK
 * button reads the field back and returns it under the key "region" with result code 51. The back
 * icon finishes without a result.
 */
package com.evdevan.xun.cdb.bind.region;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdevan.xun.R;
import com.evdevan.xun.utils.StatusBarUtil;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONValue;

/**
 * Screen state lives in two fields: the text field that shows the chosen region and the parsed
 * list the picker draws from. Both are set once in onCreate and then only read or updated by the
 * listeners wired there.
 */
public class CDBRegionSettingActivity extends AppCompatActivity {
    /**
     * Holds the current selection as shown to the user. It is the only place the chosen region is
     * stored, so the OK handler reads it back from here instead of keeping separate province and
     * city values.
     */
    private EditText regionEdit;
    /**
     * Parsed province list that the picker dialog is given. It stays null until the end of
     * onCreate. The click handler checks for null or empty before using it, so a tap with no data
     * opens nothing.
     */
    private JSONArray provinces;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass call must run before setContentView and any findViewById, because
        // AppCompatActivity sets up its window and delegate there.
        super.onCreate(savedInstanceState);
        // Inflates the layout that must contain the ids edit_region, back and btn_ok. Each lookup
        // below would return null, and the setOnClickListener call after it would throw, if one of
        // them were missing from this layout.
        setContentView(R.layout.activity_cdb_region_setting);

        // Passes the color resource b1 to the status bar helper. getResources().getColor(int) is
        // the older overload without a theme argument, so the color is resolved from resources
        // only, not from the current theme.
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.b1));

        // The region text comes only from the picker callback below. The OK handler later treats
        // an empty value, or one equal to the input prompt string, as no selection.
        regionEdit = findViewById(R.id.edit_region);
        // Marks the field as not clickable before the listener is attached. The call that decides
        // the final state comes after the province list is parsed at the end of onCreate.
        regionEdit.setClickable(false);
        // Picking goes through this listener, and this field is the only place the dialog is
        // created. A new dialog object is built on every tap, so no picker state carries over from
        // one opening to the next.
        regionEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guard against a missing or empty province list. Without it the dialog would be
                // built with null or no rows. When the check fails the tap is ignored silently,
                // and the field keeps its current text.
                if (provinces != null && provinces.size() > 0) {
                    // The dialog gets the activity as its context, the parsed array, and a
                    // callback object. The callback is the only path by which a selection comes
                    // back into this screen.
                    RegionPickerDialog dialog = new RegionPickerDialog(CDBRegionSettingActivity.this, provinces,
                            new RegionPickerDialog.OnRegionSelectListener() {
                        // Receives the chosen province name and city name as separate strings.
                        // Only these two values are used, and the field is rebuilt from them each
                        // time.
                        @Override
                        public void onConfirm(String province, String city) {
                            // Joins the two names with a single space. For example, province 广东省
                            // and city 广州市 give "广东省 广州市". For entries whose only city repeats the
                            // province, such as 北京市, the result is "北京市 北京市". A caller that splits
                            // this value should split on the first space.
                            String region = province + " " + city;
                            // Replaces any earlier selection or prompt text. The text set here is
                            // what the OK handler returns unless it equals the prompt string.
                            regionEdit.setText(region);
                        }

                        // Cancelling the dialog changes nothing. The field keeps whatever it
                        // showed before the tap, whether that is an earlier choice or the empty
                        // state.
                        @Override
                        public void onCancel() {

                        }
                    });
                    // The dialog is shown from inside the click handler on the UI thread. The
                    // selection comes back later through the callback above, not as a return
                    // value.
                    dialog.show();
                }
            }
        });
        // Back arrow in the layout that leaves without returning a region.
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without calling setResult. The caller therefore receives
                // RESULT_CANCELED and a null data intent, so it must not read the "region" extra
                // on this path.
                finish();
            }
        });
        // Confirm button. This is the only path that reports a region back to the caller.
        Button btnOk = findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the displayed text as the value to return. getText().toString() on an
                // EditText gives a non-null string, so an untouched field yields "" here.
                String region = regionEdit.getText().toString();
                // Two inputs count as no selection: an empty field, and a field whose text equals
                // the setting_account_info_please_input_region string. For example, if the field
                // shows exactly that prompt text, the caller receives "" rather than the prompt
                // wording. Any other text, including a partly edited one, is passed through
                // unchanged.
                if (region == null || region.equals("") || region.equals(getString(R.string.setting_account_info_please_input_region))) {
                    // Normalises both no-selection cases to the empty string, so the caller sees a
                    // single value for no region instead of having to know the prompt text.
                    region = "";
                }
                // A fresh intent used only to carry the result extra back to the caller.
                Intent data = new Intent();
                // The caller must read the key "region". The value is either "" or the "province
                // city" form built in onConfirm.
                data.putExtra("region", region);
                // Result code 51 is a custom value, not RESULT_OK (which is -1). A caller that
                // checks only for RESULT_OK would ignore this result, so it has to compare against
                // 51 to pick up the region.
                setResult(51, data);
                // Finishing right after setResult delivers the code and data to the caller's
                // onActivityResult. The activity keeps no state that outlives this call.
                finish();
            }
        });
        // Region data as one JSON array literal. Each element is an object with a "province"
        // string and a "city" array of strings, and the picker is given these elements in the
        // order written here. An entry may list itself as its only city, as 北京市, 上海市, 澳门 and 香港
        // do. Adding or renaming a place means editing this literal, keeping the same two keys and
        // valid JSON, including the commas between entries.
        String strProvinces = "[\n" +
                "    {\n" +
                "        \"province\": \"安徽省\",\n" +
                "        \"city\": [\n" +
                "\t\t    \"安庆市\",\n" +
                "\t\t\t\"蚌埠市\",\n" +
                "\t\t\t\"亳州市\",\n" +
                "\t\t\t\"池州市\",\n" +
                "\t\t\t\"滁州市\",\n" +
                "\t\t\t\"阜阳市\",\n" +
                "\t\t\t\"合肥市\",\n" +
                "\t\t\t\"淮北市\",\n" +
                "\t\t\t\"淮南市\",\n" +
                "\t\t\t\"黄山市\",\n" +
                "\t\t\t\"六安市\",\n" +
                "\t\t\t\"马鞍山市\",\n" +
                "\t\t\t\"铜陵市\",\n" +
                "\t\t\t\"芜湖市\",\n" +
                "\t\t\t\"宿州市\",\n" +
                "\t\t\t\"宣城市\"\n" +
                "        ]\n" +
                "    }, {\n" +
                "        \"province\": \"澳门\",\n" +
                "        \"city\": [\n" +
                "            \"澳门\"\n" +
                "        ]\n" +
                "    }, {\n" +
                "        \"province\": \"北京市\",\n" +
                "        \"city\": [\n" +
                "            \"北京市\"\n" +
                "        ]\n" +
                "    }, {\n" +
                "        \"province\": \"重庆市\",\n" +
                "        \"city\": [\n" +
                "            \"重庆市\"\n" +
                "        ]\n" +
                "    }, {\n" +
                "        \"province\": \"福建省\",\n" +
                "        \"city\": [\n" +
                "            \"福州市\",\n" +
                "            \"龙岩市\",\n" +
                "            \"南平市\",\n" +
                "            \"宁德市\",\n" +
                "            \"莆田市\",\n" +
                "            \"泉州市\",\n" +
                "            \"三明市\",\n" +
                "            \"厦门市\",\n" +
                "            \"漳州市\"\n" +
                "        ]\n" +
                "    }, {\n" +
                "        \"province\": \"甘肃省\",\n" +
                "        \"city\": [\n" +
                "            \"白银市\",\n" +
                "            \"定西市\",\n" +
                "            \"甘南藏族自治州\",\n" +
                "            \"嘉峪关市\",\n" +
                "            \"金昌市\",\n" +
                "            \"酒泉市\",\n" +
                "            \"兰州市\",\n" +
                "            \"临夏回族自治州\",\n" +
                "            \"陇南市\",\n" +
                "            \"平凉市\",\n" +
                "            \"庆阳市\",\n" +
                "            \"天水市\",\n" +
                "            \"武威市\",\n" +
                "            \"张掖市\"\n" +
                "        ]\n" +
                "    }, {\n" +
                "        \"province\": \"广东省\",\n" +
                "        \"city\": [\n" +
                "            \"潮州市\",\n" +
                "            \"东莞市\",\n" +
                "            \"佛山市\",\n" +
                "            \"广州市\",\n" +
                "            \"河源市\",\n" +
                "            \"惠州市\",\n" +
                "            \"江门市\",\n" +
                "            \"揭阳市\",\n" +
                "            \"茂名市\",\n" +
                "            \"梅州市\",\n" +
                "            \"清远市\",\n" +
                "            \"汕头市\",\n" +
                "            \"汕尾市\",\n" +
                "            \"韶关市\",\n" +
                "            \"深圳市\",\n" +
                "            \"阳江市\",\n" +
                "            \"云浮市\",\n" +
                "            \"湛江市\",\n" +
                "            \"肇庆市\",\n" +
                "            \"中山市\",\n" +
                "            \"珠海市\"\n" +
                "        ]\n" +
                "    }, {\n" +
                "        \"province\": \"广西壮族自治区\",\n" +
                "        \"city\": [\n" +
                "            \"百色市\",\n" +
                "            \"北海市\",\n" +
                "            \"崇左市\",\n" +
                "            \"防城港市\",\n" +
                "            \"贵港市\",\n" +
                "            \"桂林市\",\n" +
                "            \"河池市\",\n" +
                "            \"贺州市\",\n" +
                "            \"来宾市\",\n" +
                "            \"柳州市\",\n" +
                "            \"南宁市\",\n" +
                "            \"钦州市\",\n" +
                "            \"梧州市\",\n" +
                "            \"玉林市\"\n" +
                "        ]\n" +
                "    }, {\n" +
                "        \"province\": \"贵州省\",\n" +
                "        \"city\": [\n" +
                "            \"安顺市\",\n" +
                "            \"毕节市\",\n" +
                "            \"贵阳市\",\n" +
                "            \"六盘水市\",\n" +
                "            \"黔东南苗族侗族自治州\",\n" +
                "            \"黔南布依族苗族自治州\",\n" +
                "            \"黔西南布依族苗族自治州\",\n" +
                "            \"铜仁市\",\n" +
                "            \"遵义市\"\n" +
                "        ]\n" +
                "    }, {\n" +
                "        \"province\": \"海南省\",\n" +
                "        \"city\": [\n" +
                "            \"白沙黎族自治县\",\n" +
                "            \"保亭黎族苗族自治县\",\n" +
                "            \"昌江黎族自治县\",\n" +
                "            \"澄迈县\",\n" +
                "            \"儋州市\",\n" +
                "            \"定安县\",\n" +
                "            \"东方市\",\n" +
                "            \"海口市\",\n" +
                "            \"乐东黎族自治县\",\n" +
                "            \"临高县\",\n" +
                "            \"陵水黎族自治县\",\n" +
                "            \"琼海市\",\n" +
                "            \"琼中黎族苗族自治县\",\n" +
                "            \"三沙市\",\n" +
                "            \"三亚市\",\n" +
                "            \"屯昌县\",\n" +
                "            \"万宁市\",\n" +
                "            \"文昌市\",\n" +
                "            \"五指山市\"\n" +
                "        ]\n" +
                "    }, {\n" +
                "        \"province\": \"河北省\",\n" +
                "        \"city\": [\n" +
                "            \"保定市\",\n" +
                "            \"沧州市\",\n" +
                "            \"承德市\",\n" +
                "            \"邯郸市\",\n" +
                "            \"衡水市\",\n" +
                "            \"廊坊市\",\n" +
                "            \"秦皇岛市\",\n" +
                "            \"石家庄市\",\n" +
                "            \"唐山市\",\n" +
                "            \"邢台市\",\n" +
                "            \"张家口市\"\n" +
                "        ]\n" +
                "    }, {\n" +
                "        \"province\": \"河南省\",\n" +
                "        \"city\": [\n" +
                "            \"安阳市\",\n" +
                "            \"鹤壁市\",\n" +
                "            \"济源市\",\n" +
                "            \"焦作市\",\n" +
                "            \"开封市\",\n" +
                "            \"洛阳市\",\n" +
                "            \"漯河市\",\n" +
                "            \"南阳市\",\n" +
                "            \"平顶山市\",\n" +
                "            \"濮阳市\",\n" +
                "            \"三门峡市\",\n" +
                "            \"商丘市\",\n" +
                "            \"新乡市\",\n" +
                "            \"信阳市\",\n" +
                "            \"许昌市\",\n" +
                "            \"郑州市\",\n" +
                "            \"周口市\",\n" +
                "            \"驻马店市\"\n" +
                "        ]\n" +
                "    }, {\n" +
                "        \"province\": \"黑龙江省\",\n" +
                "        \"city\": [\n" +
                "            \"大庆市\",\n" +
                "            \"大兴安岭地区\",\n" +
                "            \"哈尔滨市\",\n" +
                "            \"鹤岗市\",\n" +
                "            \"黑河市\",\n" +
                "            \"鸡西市\",\n" +
                "            \"佳木斯市\",\n" +
                "            \"牡丹江市\",\n" +
                "            \"七台河市\",\n" +
                "            \"齐齐哈尔市\",\n" +
                "            \"双鸭山市\",\n" +
                "            \"绥化市\",\n" +
                "            \"伊春市\"\n" +
                "        ]\n" +
                "    }, {\n" +
                "        \"province\": \"湖北省\",\n" +
                "        \"city\": [\n" +
                "            \"鄂州市\",\n" +
                "            \"恩施土家族苗族自治州\",\n" +
                "            \"黄冈市\",\n" +
                "            \"黄石市\",\n" +
                "            \"荆门市\",\n" +
                "            \"荆州市\",\n" +
                "            \"潜江市\",\n" +
                "            \"神农架林区\",\n" +
                "            \"十堰市\",\n" +
                "            \"随州市\",\n" +
                "            \"天门市\",\n" +
                "            \"武汉市\",\n" +
                "            \"仙桃市\",\n" +
                "            \"咸宁市\",\n" +
                "            \"襄阳市\",\n" +
                "            \"孝感市\",\n" +
                "            \"宜昌市\"\n" +
                "        ]\n" +
                "    }, {\n" +
                "        \"province\": \"湖南省\",\n" +
                "        \"city\": [\n" +
                "            \"常德市\",\n" +
                "            \"郴州市\",\n" +
                "            \"衡阳市\",\n" +
                "            \"怀化市\",\n" +
                "            \"娄底市\",\n" +
                "            \"邵阳市\",\n" +
                "            \"湘潭市\",\n" +
                "            \"湘西土家族苗族自治州\",\n" +
                "            \"益阳市\",\n" +
                "            \"永州市\",\n" +
                "            \"岳阳市\",\n" +
                "            \"张家界市\",\n" +
                "            \"长沙市\",\n" +
                "            \"株洲市\"\n" +
                "        ]\n" +
                "    }, {\n" +
                "        \"province\": \"吉林省\",\n" +
                "        \"city\": [\n" +
                "            \"白城市\",\n" +
                "            \"白山市\",\n" +
                "            \"吉林市\",\n" +
                "            \"辽源市\",\n" +
                "            \"四平市\",\n" +
                "            \"松原市\",\n" +
                "            \"通化市\",\n" +
                "            \"延边朝鲜族自治州\",\n" +
                "            \"长春市\"\n" +
                "        ]\n" +
                "    }, {\n" +
                "        \"province\": \"江苏省\",\n" +
                "        \"city\": [\n" +
                "            \"常州市\",\n" +
                "            \"淮安市\",\n" +
                "            \"连云港市\",\n" +
                "            \"南京市\",\n" +
                "            \"南通市\",\n" +
                "            \"苏州市\",\n" +
                "            \"泰州市\",\n" +
                "            \"无锡市\",\n" +
                "            \"宿迁市\",\n" +
                "            \"徐州市\",\n" +
                "            \"盐城市\",\n" +
                "            \"扬州市\",\n" +
                "            \"镇江市\"\n" +
                "        ]\n" +
                "    }, {\n" +
                "        \"province\": \"江西省\",\n" +
                "        \"city\": [\n" +
                "            \"抚州市\",\n" +
                "            \"赣州市\",\n" +
                "            \"吉安市\",\n" +
                "            \"景德镇市\",\n" +
                "            \"九江市\",\n" +
                "            \"南昌市\",\n" +
                "            \"萍乡市\",\n" +
                "            \"上饶市\",\n" +
                "            \"新余市\",\n" +
                "            \"宜春市\",\n" +
                "            \"鹰潭市\"\n" +
                "        ]\n" +
                "    }, {\n" +
                "        \"province\": \"辽宁省\",\n" +
                "        \"city\": [\n" +
                "            \"鞍山市\",\n" +
                "            \"本溪市\",\n" +
                "            \"朝阳市\",\n" +
                "            \"大连市\",\n" +
                "            \"丹东市\",\n" +
                "            \"抚顺市\",\n" +
                "            \"阜新市\",\n" +
                "            \"葫芦岛市\",\n" +
                "            \"锦州市\",\n" +
                "            \"辽阳市\",\n" +
                "            \"盘锦市\",\n" +
                "            \"沈阳市\",\n" +
                "            \"铁岭市\",\n" +
                "            \"营口市\"\n" +
                "        ]\n" +
                "    }, {\n" +
                "        \"province\": \"内蒙古自治区\",\n" +
                "        \"city\": [\n" +
                "            \"阿拉善盟\",\n" +
                "            \"巴彦淖尔市\",\n" +
                "            \"包头市\",\n" +
                "            \"赤峰市\",\n" +
                "            \"鄂尔多斯市\",\n" +
                "            \"呼和浩特市\",\n" +
                "            \"呼伦贝尔市\",\n" +
                "            \"通辽市\",\n" +
                "            \"乌海市\",\n" +
                "            \"乌兰察布市\",\n" +
                "            \"锡林郭勒盟\",\n" +
                "            \"兴安盟\"\n" +
                "        ]\n" +
                "    }, {\n" +
                "        \"province\": \"宁夏回族自治区\",\n" +
                "        \"city\": [\n" +
                "            \"固原市\",\n" +
                "            \"石嘴山市\",\n" +
                "            \"吴忠市\",\n" +
                "            \"银川市\",\n" +
                "            \"中卫市\"\n" +
                "        ]\n" +
                "    }, {\n" +
                "        \"province\": \"青海省\",\n" +
                "        \"city\": [\n" +
                "            \"果洛藏族自治州\",\n" +
                "            \"海北藏族自治州\",\n" +
                "            \"海东市\",\n" +
                "            \"海南藏族自治州\",\n" +
                "            \"海西蒙古族藏族自治州\",\n" +
                "            \"黄南藏族自治州\",\n" +
                "            \"西宁市\",\n" +
                "            \"玉树藏族自治州\"\n" +
                "        ]\n" +
                "    }, {\n" +
                "        \"province\": \"山东省\",\n" +
                "        \"city\": [\n" +
                "            \"滨州市\",\n" +
                "            \"德州市\",\n" +
                "            \"东营市\",\n" +
                "            \"菏泽市\",\n" +
                "            \"济南市\",\n" +
                "            \"济宁市\",\n" +
                "            \"聊城市\",\n" +
                "            \"临沂市\",\n" +
                "            \"青岛市\",\n" +
                "            \"日照市\",\n" +
                "            \"泰安市\",\n" +
                "            \"威海市\",\n" +
                "            \"潍坊市\",\n" +
                "            \"烟台市\",\n" +
                "            \"枣庄市\",\n" +
                "            \"淄博市\"\n" +
                "        ]\n" +
                "    }, {\n" +
                "        \"province\": \"山西省\",\n" +
                "        \"city\": [\n" +
                "            \"大同市\",\n" +
                "            \"晋城市\",\n" +
                "            \"晋中市\",\n" +
                "            \"临汾市\",\n" +
                "            \"吕梁市\",\n" +
                "            \"朔州市\",\n" +
                "            \"太原市\",\n" +
                "            \"忻州市\",\n" +
                "            \"阳泉市\",\n" +
                "            \"运城市\",\n" +
                "            \"长治市\"\n" +
                "        ]\n" +
                "    }, {\n" +
                "        \"province\": \"陕西省\",\n" +
                "        \"city\": [\n" +
                "            \"安康市\",\n" +
                "            \"宝鸡市\",\n" +
                "            \"汉中市\",\n" +
                "            \"商洛市\",\n" +
                "            \"铜川市\",\n" +
                "            \"渭南市\",\n" +
                "            \"西安市\",\n" +
                "            \"咸阳市\",\n" +
                "            \"延安市\",\n" +
                "            \"榆林市\"\n" +
                "        ]\n" +
                "    }, {\n" +
                "        \"province\": \"上海市\",\n" +
                "        \"city\": [\n" +
                "            \"上海市\"\n" +
                "        ]\n" +
                "    }, {\n" +
                "        \"province\": \"四川省\",\n" +
                "        \"city\": [\n" +
                "            \"阿坝藏族羌族自治州\",\n" +
                "            \"巴中市\",\n" +
                "            \"成都市\",\n" +
                "            \"达州市\",\n" +
                "            \"德阳市\",\n" +
                "            \"甘孜藏族自治州\",\n" +
                "            \"广安市\",\n" +
                "            \"广元市\",\n" +
                "            \"乐山市\",\n" +
                "            \"凉山彝族自治州\",\n" +
                "            \"泸州市\",\n" +
                "            \"眉山市\",\n" +
                "            \"绵阳市\",\n" +
                "            \"南充市\",\n" +
                "            \"内江市\",\n" +
                "            \"攀枝花市\",\n" +
                "            \"遂宁市\",\n" +
                "            \"雅安市\",\n" +
                "            \"宜宾市\",\n" +
                "            \"资阳市\",\n" +
                "            \"自贡市\"\n" +
                "        ]\n" +
                "    }, {\n" +
                "        \"province\": \"台湾省\",\n" +
                "        \"city\": [\n" +
                "            \"高雄市\",\n" +
                "            \"花莲县\",\n" +
                "            \"基隆市\",\n" +
                "            \"嘉义市\",\n" +
                "            \"嘉义县\",\n" +
                "            \"苗栗县\",\n" +
                "            \"南投县\",\n" +
                "            \"澎湖县\",\n" +
                "            \"屏东县\",\n" +
                "            \"台北市\",\n" +
                "            \"台东县\",\n" +
                "            \"台南市\",\n" +
                "            \"台中市\",\n" +
                "            \"桃园市\",\n" +
                "            \"新北市\",\n" +
                "            \"新竹市\",\n" +
                "            \"新竹县\",\n" +
                "            \"宜兰县\",\n" +
                "            \"云林县\",\n" +
                "            \"彰化县\"\n" +
                "        ]\n" +
                "    }, {\n" +
                "        \"province\": \"天津市\",\n" +
                "        \"city\": [\n" +
                "            \"天津市\"\n" +
                "        ]\n" +
                "    }, {\n" +
                "        \"province\": \"西藏自治区\",\n" +
                "        \"city\": [\n" +
                "            \"阿里地区\",\n" +
                "            \"昌都市\",\n" +
                "            \"拉萨市\",\n" +
                "            \"林芝市\",\n" +
                "            \"那曲市\",\n" +
                "            \"日喀则市\",\n" +
                "            \"山南市\"\n" +
                "        ]\n" +
                "    }, {\n" +
                "        \"province\": \"香港\",\n" +
                "        \"city\": [\n" +
                "            \"香港\"\n" +
                "        ]\n" +
                "    }, {\n" +
                "        \"province\": \"新疆维吾尔自治区\",\n" +
                "        \"city\": [\n" +
                "            \"阿克苏地区\",\n" +
                "            \"阿拉尔市\",\n" +
                "            \"阿勒泰地区\",\n" +
                "            \"巴音郭楞蒙古自治州\",\n" +
                "            \"北屯市\",\n" +
                "            \"博尔塔拉蒙古自治州\",\n" +
                "            \"昌吉回族自治州\",\n" +
                "            \"哈密市\",\n" +
                "            \"和田地区\",\n" +
                "            \"胡杨河市\",\n" +
                "            \"喀什地区\",\n" +
                "            \"可克达拉市\",\n" +
                "            \"克拉玛依市\",\n" +
                "            \"克孜勒苏柯尔克孜自治州\",\n" +
                "            \"昆玉市\",\n" +
                "            \"石河子市\",\n" +
                "            \"双河市\",\n" +
                "            \"塔城地区\",\n" +
                "            \"铁门关市\",\n" +
                "            \"图木舒克市\",\n" +
                "            \"吐鲁番市\",\n" +
                "            \"乌鲁木齐市\",\n" +
                "            \"五家渠市\",\n" +
                "            \"伊犁哈萨克自治州\"\n" +
                "        ]\n" +
                "    }, {\n" +
                "        \"province\": \"云南省\",\n" +
                "        \"city\": [\n" +
                "            \"保山市\",\n" +
                "            \"楚雄彝族自治州\",\n" +
                "            \"大理白族自治州\",\n" +
                "            \"德宏傣族景颇族自治州\",\n" +
                "            \"迪庆藏族自治州\",\n" +
                "            \"红河哈尼族彝族自治州\",\n" +
                "            \"昆明市\",\n" +
                "            \"丽江市\",\n" +
                "            \"临沧市\",\n" +
                "            \"怒江傈僳族自治州\",\n" +
                "            \"普洱市\",\n" +
                "            \"曲靖市\",\n" +
                "            \"文山壮族苗族自治州\",\n" +
                "            \"西双版纳傣族自治州\",\n" +
                "            \"玉溪市\",\n" +
                "            \"昭通市\"\n" +
                "        ]\n" +
                "    }, {\n" +
                "        \"province\": \"浙江省\",\n" +
                "        \"city\": [\n" +
                "            \"杭州市\",\n" +
                "            \"湖州市\",\n" +
                "            \"嘉兴市\",\n" +
                "            \"金华市\",\n" +
                "            \"丽水市\",\n" +
                "            \"宁波市\",\n" +
                "            \"衢州市\",\n" +
                "            \"绍兴市\",\n" +
                "            \"台州市\",\n" +
                "            \"温州市\",\n" +
                "            \"舟山市\"\n" +
                "        ]\n" +
                "    }\n" +
                "]";
        // Parses the literal with json-smart and casts the result to JSONArray. The cast throws
        // ClassCastException if the top level is ever not an array. The elements are the library's
        // map-like objects, so the picker reads "province" and "city" from them by key. This must
        // run before any tap can reach the guard in the click handler, which it does because it
        // runs within onCreate.
        provinces = (JSONArray) JSONValue.parse(strProvinces);
        // Runs after provinces is assigned, so by the time the field is clickable the list it
        // relies on is already in place. The null and size check in the listener still covers a
        // parse that produced nothing usable.
        regionEdit.setClickable(true);
    }
}
