// Stand-in for the uni-app runtime's parent container of a component (a host, not rebuilt).
package io.dcloud.feature.uniapp.ui.component;

public class AbsVContainer {
}
