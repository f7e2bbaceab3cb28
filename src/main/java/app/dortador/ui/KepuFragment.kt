/*
 * Builds a scrolling list of eight fixed health articles on blood sugar, blood pressure and
 * diabetes, and opens a detail screen for the one that is tapped. initView must run first, because
 * it creates the adapter that initData fills and it stores the flag that onResume reads. The items
 * list is the single source both for the adapter's data and for finding the tapped entry, so
 * clicks resolve by position in that list. A tap goes through requestPermission before the detail
 * activity starts.
 */
package app.dortador.ui

import android.content.Intent
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.login.sms.StatusBarUtil
import app.home.core.base.BaseFragment
import app.main.ui.main.adapter.KepuAdapter
import app.permission.ext.requestPermission
import app.permission.ext.showInContainer
import com.bs.blood.zhili.R
import com.health.ui.kepu.KepuDetailActivity
import com.health.ui.kepu.bean.DetailItem
import common.util.AppUtils

class KepuFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.kepu_fragment

    override fun initView() {
        // Marks that the view was just built. onResume reads this flag and clears it, so
        // showInContainer runs once for each time this line stores true, not on every resume.
        AppUtils.put("is_kepu", true)
        StatusBarUtil.fitStatusBar(requireActivity(), requireView().findViewById<ImageView>(R.id.rl_kepu_top))
        StatusBarUtil.setStatusBarDark(requireActivity(), false)
        // A vertical LinearLayoutManager lays the articles out in a single column.
        val manager = LinearLayoutManager(requireActivity())
        manager.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.rv_kepu).layoutManager = manager
        // Setting the animator to null turns off the default item change animations for this list.
        requireView().findViewById<RecyclerView>(R.id.rv_kepu).itemAnimator = null
        // The adapter is created here rather than where it is declared, so it stays null until
        // initView runs, and initData depends on that.
        adapter = KepuAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_kepu).adapter = adapter
    }

    /**
     * Nullable because it exists only after initView runs. Every use goes through a safe call.
     */
    var adapter: KepuAdapter? = null
    /**
     * Kept as a field so the click handler can index the same entries that were handed to setData.
     */
    val items = mutableListOf<DetailItem>()

    /**
     * Everything runs inside adapter?.apply, so if the adapter is still null, no items are built
     * and no click handler is set.
     */
    override fun initData() {
        adapter?.apply {
            // Clearing first stops a repeated initData call from appending a second set of eight
            // entries and shifting every position.
            items.clear()
            // Each entry carries an id from 1 to 8, a title and a body. The body strings join
            // their paragraphs with newline characters.
            items.add(DetailItem(1, "什么是血糖？", "血糖是指血液中葡萄糖的含量，属于糖代谢检査，可用于筛查、诊断及监测糖尿病、低血糖症等多种糖代谢异常相关疾病，反映了机体对葡萄糖的吸收、代谢是否正常。血糖主要包括空腹血糖及餐后血糖两个检查指标。\n" +
                "目前常用的测量血糖手段包括静脉采血测量、血糖仪采指尖血测量、瞬感血糖仪测量。\n" +
                "1、血糖的主要作用是維持体内各器官和组织的需要，为机体提供能量。\n" +
                "2、血糖为血液中的葡萄糖，葡萄糖是人体的重要组成成分，也是能量的重要来源，正常人体每天需要很多的糖来提供能量，为各种组织、脏器的正常运作提供动力，所以血糖必须要保持一定的水平。\n" +
                "3、血糖在一天中可以不断波动，其升高、降低会受到许多因素影响，包括遗传因素、疾病因素、日常相关因素等。"))
            items.add(DetailItem(2, "什么是血压？", "在不同血管内，血压被分别称为动脉血压、毛细血管压和静脉血压。一般所说的血压是指动脉血压。临床上测量的血压是指体循环动脉血压，分为收缩压和舒张压\n" +
                "动脉血压是推动血液流动的驱动力，必须达到一定的高度，并且保持相对稳定，才能保证全身各器官有足够的血液供应，各器官的代谢和功能活动才能正常进行。\n" +
                "血压是医生进行身体检查(体格检查)的重要指标。血压测量是了解血压水平、诊断高血压、指导治疗、评估降压疗效以及观察病情变化的主要手段。"))
            items.add(DetailItem(3, "血糖指标偏低", "正常人群一过性的血糖偏低可能提示患者糖摄入不足或者消耗、转化过多，需结合症状综合判断属于哪种情况，但反复发作的血糖偏低可能提示患者的糖代谢、摄入出现异常，可能与胰岛素分泌过多等疾病因素，降糖药或胰岛素过量、进食减少等外源性因素有关。"))
            items.add(DetailItem(4, "血糖指标偏高", "血糖偏高的原因主要是由于机体处理血液中葡萄糖的能力减弱所致，此外一些药物因素、生理因素也可导致血糖升高。但需要注意的是，血糖检测由于各地医疗设施精度不一、试剂不同，指标结果因人而异。\n" +
                "1、病理因素：胰岛素是唯一能降低血糖的激素，当机体胰岛功能下降，胰岛素分泌不足，或者机体对胰岛素敏感度下降胰岛素的作用相对下降时，可导致机体降低血糖的能力下降，引起血糖偏高。此外，甲亢、肾上腺皮质功能亢进等内分泌病变、脱水等疾病以及颅内压增高刺激中枢神经引起血糖调节紊乱也可导致血糖偏高。\n" +
                "2、药物因素：糖皮质激素(如强的松等)、噻嗪类利尿剂、口服避孕药等药物也可引起血糖偏高。糖皮质激素等药物具有促进肝脏合成葡萄糖的作用，可升高血糖，嗪类利尿剂可导致细胞内钾离子水平下降，影响胰岛素分泌。导致血糖升高。\n" +
                "3、生理因素：摄入过多的高糖食物超过机体代谢能力、剧烈运动、过度紧张等生理因素也可导致血糖偏高，但这种偏高一般是短期的轻度升高。"))
            items.add(DetailItem(5, "血压偏低", "凡血压低于收缩压90mmHg和舒张压60mmHg时称为低血压。急性的低血压多见于危急重症如休克、心梗等，慢性低血压可见于体质虚弱者。\n" +
                "血压偏低可分为生理性和病理性。生理性的主要为体位性低血压，病理性低血压见于急性心肌梗死、大出血休克、慢性营养不良、特发性或肥厚性心肌病等。\n" +
                "1、生理性因素\n" +
                "多见于女性、老年人或体弱者，此类患者血压长期较低，但无机体无明显不适。突然快速转换体位时，如久蹲后快速站立，由于机体血液重新分布，也可出现低血压，称为体位性低血压。\n" +
                "机体饱餐后，血液重新分布，大量血液进入胃肠道，导致心血管供血减少出现低血压，多见于老年人，属于正常现象。服用降压药物及部分抗抑郁药也可以出现低血压。\n" +
                "2、病理性因素\n" +
                "病理性低血压可分为急性低血压和慢性低血压。\n" +
                "急性低血压多见于急性心肌梗死、大出血休克等危急重症，由于心输出量减低或体液大量丢失，导致血容量不足，需立即抢救。\n" +
                "慢性低血压多见于慢性营养不良、特发性或肥厚性心肌病、慢性缩窄性心包炎、主动脉瓣狭窄等。排尿或抽取大量腹水后，由于腹压迅速降低，大量血液流入腹腔，也可导致血容量相对不足出现低血压。"))
            items.add(DetailItem(6, "血压偏高", "血压增高的原因主要包括遗传、年龄、不良生活习惯、精神压力、体重、药物等生理因素;另外，肾性高血压、原发性醛固酮增多症、主动脉狭窄等病理因素也可导致血压偏高。"))
            items.add(DetailItem(7, "糖尿病科普", "糖尿病是一组因胰岛素绝对或相对分泌不足和(或)胰岛素利用障碍引起的碳水化合物、蛋白质、脂肪代谢素乱性疾病，以高血糖为主要标志。\n" +
                "糖尿病的典型临床表现为“三多一少”，即多饮、多尿、多食和体重下降，以及血糖高、尿液中含有葡萄糖等，病程久可引起多系统损害，导致眼、肾、神经、心脏、血管等组织器官的慢性进行性病变、功能减退及衰竭，病情严重或应激时可引起急性严重代谢素乱。\n" +
                "糖尿病是导致心脑血管疾病、死亡、截肢、失明、肾功能衰竭和心力衰竭的重要原因"))
            items.add(DetailItem(8, "2024年的新血压标准公布", "根据新的标准，血压的分类和定义有所调整，以便更准确地反映高血压的风险和管理需求。以下是2024年新血压标准的主要内容：\n" +
                "正常血压的标准是收缩压小于120毫米汞柱且舒张压小于80毫米汞柱。保持正常血压有助于预防心血管疾病和其他与高血压相关的健康问题。\n" +
                "血压升高的标准是收缩压在120-129毫米汞柱之间且舒张压小于80毫米汞柱。这一阶段通常不需要药物治疗，但需要改变生活方式，如减少盐分摄入、增加体力活动和管理压力，以防止血压进一步升高。\n" +
                "高血压第1级的标准是收缩压在130-139毫米汞柱之间或舒张压在80-89毫米汞柱之间。此阶段通常建议通过生活方式改变来控制血压，但某些情况下可能需要药物治疗。\n" +
                "高血压第2级的标准是收缩压在140毫米汞柱或更高或舒张压在90毫米汞柱或更高。这一阶段通常需要药物治疗，同时也要进行生活方式干预。\n" +
                "高血压危象是指收缩压在180毫米汞柱以上或舒张压在120毫米汞柱以上的紧急情况。这需要立即就医，可能需要住院治疗和静脉注射药物以迅速降低血压。\n" +
                "新血压标准的发布旨在帮助更好地管理高血压，保护心血管健康。建议定期监测血压，保持健康生活方式。"))
            // Hands the filled list to the adapter. A click that reports position 2 then reads
            // items[2], which is the entry with id 3.
            setData(items)


            // The first two lambda parameters are ignored, and only the position is used.
            onItemClick = { _, _, position ->
                requestPermission(requireActivity()) {
                    // The detail screen receives its item through this shared property, so it must
                    // be assigned before startActivity; position indexes the same list passed to
                    // setData, so list order and adapter order must stay identical.
                    KepuDetailActivity.currentItem = items[position]
                    // The host activity, taken from requireActivity, serves both as the Context
                    // for the Intent and as the caller of startActivity.
                    requireActivity().startActivity(Intent(requireActivity(), KepuDetailActivity::class.java))
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Reads the value stored by initView. Because the flag is cleared before showInContainer
        // runs, a later resume with no new initView skips the call.
        if (AppUtils.getBoolean("is_kepu")) {
            AppUtils.put("is_kepu", false)
            showInContainer(requireActivity(), requireView().findViewById<FrameLayout>(R.id.fy_kepu))
        }
    }

}
