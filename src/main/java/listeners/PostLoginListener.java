package listeners;

import com.banking.bankinglibrary.model.beans.PostLoginCondition;

/**
 * A host activity that is told the outcome of a post-login condition screen.
 */
public interface PostLoginListener {
    void onPostLoginCondition(PostLoginCondition.PostLoginConditionType type,
                              PostLoginCondition.PostLoginConditionStatus status);

    void onPostLoginConditionHandled(PostLoginCondition.PostLoginConditionType type,
                                     PostLoginCondition.PostLoginConditionStatus status);
}
