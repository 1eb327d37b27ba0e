// Stand-in for MineColonies' default client job view.
package com.minecolonies.core.colony.jobs.views;

import com.minecolonies.api.colony.IColonyView;

public class DefaultJobView {
    public DefaultJobView(IColonyView colony) {
    }
}
