package unnamed;

import android.view.View;

import java.util.ArrayList;

public abstract class ViewVisibilityUtils {

    public static final PlatformTransitionImpl INFO = new PlatformTransitionImpl();
    public static final TransitionImpl IMPL;

    static {
        // IMPL stays null if the support implementation cannot be instantiated, so callers must
        // check for null.
        TransitionImpl impl = null;
        try {
            impl = (TransitionImpl) SupportTransitionImpl.class.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            // ignore
        }
        IMPL = impl;
    }

    /**
     * 批量设置 View 的显示隐藏状态.
     *
     * @param viewList 要批量修改显示状态的 View 列表
     * @param type     修改显示状态的类型, {@link View#VISIBLE}, {@link View#INVISIBLE}, {@link View#GONE}.
     */
    public static void setViewsVisibility(ArrayList viewList, int type) {
        // A null list is ignored. Every element must be a View, or the cast throws.
        if (viewList == null) {
            return;
        }
        for (int i = viewList.size() - 1; i >= 0; i--) {
            ((View) viewList.get(i)).setVisibility(type);
        }
    }
}
