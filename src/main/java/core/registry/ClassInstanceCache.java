package core.registry;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * 按类保存实例数据的接口
 */
public interface ClassInstanceCache
{

	/**
	 * 返回类以及具有该类实例的数据的ID
	 */
	HashMap<Class, SparseArray<Object>> getCache();

}
