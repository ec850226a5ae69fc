/*
 * Groups several child form widgets into one composite widget that reads, writes, validates and
 * forwards lifecycle calls as a single unit. At construction the subclass's init() registers
 * children, and addChildrenView() then stacks their views in a vertical layout, both in
 * registration order. Values are gathered from the children into one flat map keyed by element
 * code. File lists get their own path: setFileValues records the original files, and getFiles,
 * getRemovedFiles and getEditFiles compare the current lists with those originals by file name.
 * Children whose valueType is null and which are themselves kits are handled by recursion.
 */
package com.ixderio.common.common.widget

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.ixderio.agmobile.busi.bpm.form.model.Element
import com.ixderio.agmobile.common.lib.common.Jsonable
import com.ixderio.agmobile.common.lib.model.FileBean
import com.ixderio.agmobile.common.lib.validate.ListUtil
import com.ixderio.agmobile.common.view.combineview.IIntentView
import com.google.gson.reflect.TypeToken

/**
 * Passes null as the base widget's third constructor argument, and exposes its children's activity
 * callbacks through IIntentView.
 */
abstract class BaseFormWidgetKit2(context: Context, element: Element) : BaseFormWidget<Any?, Any?>(context, element, null), IIntentView {

    /**
     * Keyed by element code in registration order; that order sets the view stacking, the request
     * code numbering and the value iteration order.
     */
    @JvmField protected var children: LinkedHashMap<String, BaseFormWidget<Any?, Any?>>? = null
    private var container: ViewGroup? = null
    /**
     * Holds the original file lists keyed by element code; empty until setFileValues receives a
     * non-empty map.
     */
    private var mFileMap: Map<String, Any?> = HashMap()

    /**
     * Runs after the base constructor, so init() must have registered every child before
     * addChildrenView() adds their views; a subclass's own property initializers have not yet run
     * when init() is called.
     */
    init {
        init()
        addChildrenView()
    }

    abstract fun init()

    protected open fun initChildrenData() {

    }

    /**
     * A second widget with the same element code replaces the first, but LinkedHashMap keeps the
     * first one's position.
     */
    protected fun addChildren(vararg widgets: BaseFormWidget<Any?, Any?>) {
        if (children == null) {
            children = LinkedHashMap()
        }
        widgets.forEach { w -> children!!.put(w.element.elementCode, w) }
    }

    protected fun addChildren(list: List<BaseFormWidget<Any?, Any?>>) {
        if (children == null) {
            children = LinkedHashMap()
        }
        list.forEach { w -> children!!.put(w.element.elementCode, w) }
    }

    /**
     * Each child view can be added only once, because Android throws when a view that already has
     * a parent is added again.
     */
    protected open fun addChildrenView() {
        if (container == null) {
            container = LinearLayout(this.mContext)
            (container as LinearLayout).orientation = LinearLayout.VERTICAL
            container!!.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        children?.forEach { key, widget -> container!!.addView(widget.view) }
    }

    protected fun addChildView(view: View?) {
        if (container == null) {
            container = LinearLayout(this.mContext)
            (container as LinearLayout).orientation = LinearLayout.VERTICAL
            container!!.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        container!!.addView(view)
    }

    /**
     * Returns the child whose key equals s, or null when no key matches.
     */
    fun getChildWidget(s: String): BaseFormWidget<Any?, Any?>? {
        children!!.entries.forEach { entry ->
            if (entry.key == s) {
                return entry.value
            }
        }
        return null
    }

    /**
     * Flattens the children into one map: String values keep their key, Map values are merged into
     * the top level under their own keys, Jsonable values become JSON text, and any other value,
     * null included, is left out. Example: child a gives "x" and child b gives {c: "y"}, so the
     * result is {a: "x", c: "y"}.
     */
    override fun getValue(): Map<String, Any> {
        val map = HashMap<String, Any>()
        if (children == null) {
            return map
        }
        for (key in children!!.keys) {
            val childValue = children!![key]!!.value
            if (childValue is String) {
                map[key] = childValue.toString()
            } else if (childValue is Map<*, *>) {
                getValueMap(map, childValue)
            } else if (childValue is Jsonable) {
                try {
                    map[key] = childValue.toJson()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
        return map
    }

    /**
     * Only keys that match a registered child are applied; unknown keys are ignored, and a null or
     * empty map changes nothing.
     */
    open fun setValue(map: Map<String, @JvmSuppressWildcards Any>?) {
        if (map == null || map.isEmpty()) return
        children?.let { children ->
            for (key in map.keys) {
                children[key]?.setValue(map[key])
            }
        }
    }

    /**
     * The unchecked cast assumes the value is a map keyed by element code; null is ignored.
     */
    override fun setValue(value: Any?) {
        if (value != null) {
            setValue(value as Map<String, Any>?)
        }
    }

    /**
     * Works like getValue but skips children that are currently hidden.
     */
    fun getVisibleWidgetValue(): Map<String, Any> {
        val map = HashMap<String, Any>()
        if (children == null) {
            return map
        }
        for (key in children!!.keys) {
            if (children!![key]!!.isVisible) {
                val childValue = children!![key]!!.value
                if (childValue is String) {
                    map[key] = childValue.toString()
                } else if (childValue is Map<*, *>) {
                    getValueMap(map, childValue)
                } else if (childValue is Jsonable) {
                    try {
                        map[key] = childValue.toJson()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }

        }
        return map
    }

    /**
     * Recurses into nested maps, so keys from every level land in the same flat map, and a later
     * equal key overwrites an earlier one.
     */
    protected fun getValueMap(map: HashMap<String, Any>, valueMap: Map<*, *>) {
        for ((key, value) in valueMap) {
            if (value is String) {
                map[key as String] = value.toString()
            } else if (value is Map<*, *>) {
                getValueMap(map, value)
            } else if (value is Jsonable) {
                try {
                    map[key as String] = value.toJson()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    fun setFileValues(fileMap: Map<String, Any?>?) {
        if (fileMap == null || fileMap.isEmpty()) {
            return
        }
        // Only set when a non-empty map arrives. Until then getRemovedFiles and getEditFiles find
        // no original files: nothing counts as removed and every current file counts as new.
        mFileMap = fileMap
        // Gson's Type for ArrayList<FileBean>, compared with each child's valueType to find the
        // children that hold files.
        val typeFile = object : TypeToken<ArrayList<FileBean>>() {

        }.type
        if (children != null) {
            for ((key, widget) in children!!) {
                val type = widget.valueType
                // A null valueType marks a child that holds no single value; a child that is a kit
                // gets the same file map so its own children can pick out their keys.
                if (type == null) {
                    if (widget is BaseFormWidgetKit2) {
                        widget.setFileValues(fileMap)
                    }
                    continue
                }
                if (type == typeFile) {
                    // An empty or missing list is not applied, so the child keeps whatever it
                    // already shows.
                    val files = fileMap[key] as ArrayList<FileBean>?
                    if (files != null && files.size != 0) {
                        widget.setValue(files)
                    }
                }
            }
        }
    }

    /**
     * Gathers the current file list of every file child, nested kits included, into one map by
     * element code.
     */
    fun getFiles(): Map<String, Any> {
        val typeFile = object : TypeToken<ArrayList<FileBean>>() {

        }.type
        val map = HashMap<String, Any>()
        if (children != null) {
            for ((key, widget) in children!!) {
                val type = widget.valueType
                if (type == null) {
                    if (widget is BaseFormWidgetKit2) {
                        map.putAll(widget.getFiles())
                    }
                    continue
                }
                if (type == typeFile) {
                    val files = widget.value as ArrayList<FileBean>
                    map[key] = files
                }
            }
        }
        return map
    }

    /**
     * For each file child, reports the original files whose name no longer appears in the current
     * list. Example: originals [a, b, c] and current [a, c] give temp [a, c] and removed [b]. When
     * no originals were recorded, the key maps to an empty list.
     */
    fun getRemovedFiles(): Map<String, Any> {
        val map = HashMap<String, Any>()
        val typeFile = object : TypeToken<ArrayList<FileBean>>() {

        }.type
        if (children != null) {
            for ((key, widget) in children!!) {
                val type = widget.valueType
                val removedList = ArrayList<FileBean>()
                val temp = ArrayList<FileBean>()
                if (type == null) {
                    if (widget is BaseFormWidgetKit2) {
                        map.putAll(widget.getRemovedFiles())

                    }
                    continue
                }
                if (type == typeFile) {
                    // getFiles() is rebuilt for every file child, and the lookup uses this kit's
                    // key.
                    val newFiles = getFiles()[key] as ArrayList<FileBean>?
                    val allFiles = mFileMap[key] as ArrayList<FileBean>?
                    if (allFiles != null) {
                        //如果原始文件集合中的文件保存后依然保留则表示没有删除
                        for (fileBean in allFiles) {   //所有文件
                            for (file in newFiles!!) {  //删除后保留的文件

                                if (fileBean.name == file.name) {
                                    temp.add(fileBean)
                                }
                            }
                        }
                        // temp holds the same objects taken from allFiles, so removeAll takes out
                        // exactly the originals that are still present.
                        removedList.addAll(allFiles)
                        removedList.removeAll(temp)

                    }
                    map[key] = removedList
                }
            }
        }
        return map
    }

    /**
     * For each file child, reports the current files left after taking out those that match an
     * original by name; when no originals exist, every current file counts.
     */
    fun getEditFiles(): Map<String, Any> {
        val map = HashMap<String, Any>()
        val typeFile = object : TypeToken<ArrayList<FileBean>>() {

        }.type
        if (children != null) {
            for ((key, widget) in children!!) {
                val type = widget.valueType
                val newAddFiles = ArrayList<FileBean>()
                val temp = ArrayList<FileBean>()
                if (type == null) {
                    if (widget is BaseFormWidgetKit2) {
                        map.putAll(widget.getEditFiles())
                    }
                    continue
                }
                if (type == typeFile) {
                    val newFiles = getFiles()[key] as ArrayList<FileBean>?
                    val allFiles = mFileMap[key] as ArrayList<FileBean>?
                    if (ListUtil.isNotEmpty(newFiles) && ListUtil.isNotEmpty(allFiles)) {
                        //如果原始文件集合中的文件保存后依然保留则表示没有删除
                        for (fileBean in allFiles!!) {   //所有文件
                            for (file in newFiles!!) {  //最终新的文件集合
                                if (fileBean.name == file.name) {
                                    temp.add(fileBean)
                                }
                            }
                        }
                    }
                    if (newFiles != null) {
                        // This works on the list that getFiles() returned for the child, after
                        // removing the matched entries.
                        newFiles.removeAll(temp)
                        newAddFiles.addAll(newFiles)
                    }
                    map[key] = newAddFiles
                }
            }
        }
        return map
    }

    override fun setEnable(isEnable: Boolean) {
        super.setEnable(isEnable)
    }

    /**
     * Only forwarded to the children; the kit does not call super here.
     */
    override fun setFormState(formState: Int) {
        children?.forEach { key, widget -> widget.setFormState(formState) }
    }

    /**
     * Matches by element code, which is also the key used in children.
     */
    fun setVisible(elementCode: String, isVisible: Boolean) {
        children?.forEach { key, widget ->
            if (widget.element.elementCode == elementCode) {
                widget.isVisible = isVisible
            }
        }
    }

    /**
     * Returns the container's top edge within its parent, in pixels; it is 0 before layout or when
     * no container exists.
     */
    fun getWidgetKitFixOffset(): Int {
        return container?.top ?: 0
    }

    /**
     * Every child's validate() is called until the first one that blocks. A failing child blocks
     * the result only if it is both visible and enabled, so hidden or disabled children never stop
     * submission.
     */
    override fun validate(): Boolean {
        if (children == null) {
            return true
        }
        for ((_, value) in children!!) {
            if (!value.validate() && value.isVisible && value.isEnable) return false
        }
        return true
    }

    /**
     * Gives each IIntentView child its own consecutive code, starting one above the given value.
     * Example: 100 with two such children gives 101 and 102. Other children use up no number.
     */
    override fun setRequestCode(requestCode: Int) {
        if (children != null) {
            var requestCode = requestCode
            for ((key, value) in children!!) {
                if (value is IIntentView) {
                    value.setRequestCode(requestCode + 1)
                    requestCode++
                }
            }
        }
    }

    /**
     * The same listener is shared by every child.
     */
    override fun setWidgetListener(listener: WidgetListener?) {
        if (children != null) {
            for ((key, value) in children!!) {
                value.setWidgetListener(listener)
            }
        }
    }

    fun clear() {
        if (children != null) {
            for ((key, value) in children!!) {
            }
        }
    }

    override fun onResume() {
        children?.forEach { key, value ->
            if (value is IIntentView) {
                value.onResume()
            }
        }
    }

    override fun onPause() {
        children?.forEach { key, value ->
            if (value is IIntentView) {
                value.onPause()
            }
        }
    }

    /**
     * Each IIntentView child receives every result, so each must check the request code to pick
     * out its own.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        children?.forEach { key, value ->
            if (value is IIntentView) {
                value.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onDestroy() {
        if (children != null) {
            children!!.values.forEach { value ->
                if (value is IIntentView) {
                    value.onDestroy()
                }
            }
        }
    }
}
