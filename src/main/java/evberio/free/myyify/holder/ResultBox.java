package evberio.free.myyify.holder;

import evberio.free.myyify.model.UpdateInfo;

/**
 * Carries the update that is offered.
 */
public class ResultBox {

    /**
     * The wrapped value can be null; the constructor does not check it.
     */
    public final UpdateInfo updateInfo;

    public ResultBox(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }
}
