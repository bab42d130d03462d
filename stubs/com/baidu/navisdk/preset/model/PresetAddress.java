/* Stand-in for the Baidu navigation SDK's PresetAddress: only passed through NaviSdkBridge.sendPresetAddress to the host's dispatcher. */
package com.baidu.navisdk.preset.model;

public class PresetAddress {
}
