/*
 * Base fragment that builds its view through the subclass's createView and then calls two optional
 * hooks, initViews and onViewReady, in that order, before handing the view back.
 */
package app.ui3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    abstract fun createView(inflater: LayoutInflater, group: ViewGroup?): View

    open fun onViewReady(view: View) {}

    open fun initViews() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = createView(inflater, container).also { view ->
        initViews()
        // Both hooks run inside onCreateView, before onViewCreated, so they must not rely on
        // anything that onViewCreated sets up.
        onViewReady(view)
    }
}
