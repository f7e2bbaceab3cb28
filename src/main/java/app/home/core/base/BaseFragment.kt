/*
 * Inflates the layout from getLayoutId without attaching it to the container. Once the view
 * exists, it calls initView, initData and loadAd in that fixed order, so the data and ad steps can
 * use views set up first.
 */
package app.home.core.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of the tab pages: inflates the layout, then runs the hooks once the view exists.
 */
abstract class BaseFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        loadAd()
    }

    abstract fun getLayoutId(): Int

    abstract fun initView()

    open fun initData() {}

    open fun loadAd() {}

    /**
     * Returns null before onCreateView and after the view is destroyed, because the fragment's
     * view is null then.
     */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)
}
