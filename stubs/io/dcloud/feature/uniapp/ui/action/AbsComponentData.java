// Stand-in for the uni-app runtime's data of a component (a host, not rebuilt).
package io.dcloud.feature.uniapp.ui.action;

public class AbsComponentData {
}
