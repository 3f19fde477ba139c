package app.autostart;

import app.text.StringDecoder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.List;
import com.seltavio.dalnolor.R;

public class AutoStartIntents {

    public static final String defaultKey = StringDecoder.decode("", "");

    public interface IntentProvider {
        Intent createSecondaryIntent(Context context);
        Intent createPrimaryIntent(Context context);
    }

    public static boolean isIntentResolvable(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);
        if (resInfo != null && resInfo.size() > 0) {
            return true;
        }
        return false;
    }

    public static IntentProvider getProvider() {
        final String brand = Build.MANUFACTURER;
        String primaryVendorName = StringDecoder.decode("",
                "");
        if (brand.equalsIgnoreCase(primaryVendorName)) {
            return new PrimaryVendorIntents();
        }
        String secondaryVendorName = StringDecoder.decode("",
                "");
        if (brand.equalsIgnoreCase(secondaryVendorName)) {
            return new SecondaryVendorIntents();
        }
        String packageExtraVendorName = StringDecoder.decode("",
                "");
        if (brand.equalsIgnoreCase(packageExtraVendorName)) {
            return new PackageExtraIntents();
        }
        String labelledVendorName = StringDecoder.decode("",
                "");
        if (brand.equalsIgnoreCase(labelledVendorName)) {
            return new LabelledIntents();
        }
        String componentVendorName = StringDecoder.decode("",
                "");
        if (brand.equalsIgnoreCase(componentVendorName)) {
            return new ComponentIntents();
        }

        return new IntentProvider() {
            @Override
            public Intent createSecondaryIntent(Context context) {
                return null;
            }

            @Override
            public Intent createPrimaryIntent(Context context) {
                return null;
            }
        };
    }

    public static class PrimaryVendorIntents  implements IntentProvider{


        public static final String vendorKeyA = StringDecoder.decode("",
                "");
        public static final String vendorPrefixA = StringDecoder.decode("",
                "");
        public static final String vendorKeyB = StringDecoder.decode("",
                "");
        public static final String vendorPrefixB = StringDecoder.decode("",
                "");
        public static final String vendorLookupKey = StringDecoder.decode("",
                "");

        private static Intent buildAutoStartIntent() {
            String package_name = StringDecoder.decode("",
                    "");
            String activity_name = StringDecoder.decode("",
                    "");
            String action = StringDecoder.decode("",
                    "");
            String category =  StringDecoder.decode("",
                    "");
            Intent intent = new Intent(action);
            intent.addCategory(category);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName(package_name, activity_name);

            return intent;
        }

        private static Intent buildLaunchIntent(Context context) {
            String package_name = StringDecoder.decode("",
                    "");
            PackageManager mPackageManager = context.getPackageManager();
            Intent launchIntent = mPackageManager.getLaunchIntentForPackage(package_name);
            if (launchIntent == null) {
                return null;
            }
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            return launchIntent;
        }

        private static Intent buildSecondaryIntent() {
            String package_name = StringDecoder.decode("",
                    "");
            String activity_name = StringDecoder.decode("",
                    "");
            String action = StringDecoder.decode("",
                    "");
            String category = StringDecoder.decode("",
                    "");
            Intent intent = new Intent(action);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(category);
            String extraKey = StringDecoder.decode("",
                    "");
            intent.putExtra(extraKey, R.layout.layout_auto_start_intents);
            intent.setClassName(package_name, activity_name);

            return intent;
        }

        public static Intent buildPackageIntent() {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String packageName = StringDecoder.decode("",
                    "");
            intent.setPackage(packageName);
            String className = StringDecoder.decode("",
                    "");
            intent.setClassName(StringDecoder.decode("", ""), className);
            return intent;
        }

        private static Intent buildFallbackIntent() {
            String action = StringDecoder.decode("",
                    "");
            String category = StringDecoder.decode("",
                    "");
            Intent intent = new Intent(action);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(category);
            String package_name = StringDecoder.decode("",
                    "");
            String activity_name = StringDecoder.decode("",
                    "");
            intent.setClassName(package_name, activity_name);
            return intent;
        }

        // Maps the looked-up value to one of the known keys by prefix, else returns it unchanged
        public static String resolveVendorKey() {
            String vendor = ReflectiveLookup.lookup(vendorLookupKey);
            if (vendor.startsWith(vendorPrefixA)) {
                return vendorKeyA;
            } else if (vendor.startsWith(vendorPrefixB)) {
                return vendorKeyB;
            } else {
                return vendor;
            }
        }

        @Override
        public Intent createSecondaryIntent(Context context) {
            String vendor = resolveVendorKey();
            if (vendor.equals(vendorKeyA)) {
                return buildSecondaryIntent();
            }
            return buildFallbackIntent();
        }

        @Override
        public Intent createPrimaryIntent(Context context) {
            String vendor = resolveVendorKey();
            if (vendor.equals(vendorKeyA)) {
                return buildAutoStartIntent();
            } else if (vendor.equals(vendorKeyB)) {
                return buildPackageIntent();
            } else {
                return buildLaunchIntent(context);
            }
        }
    }

    public static class SecondaryVendorIntents implements IntentProvider{
        @Override
        public Intent createSecondaryIntent(Context context) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String package_name = StringDecoder.decode("",
                    "");
            String activity_name = StringDecoder.decode("",
                    "");
            intent.setClassName(package_name, activity_name);
            return intent;
        }

        @Override
        public Intent createPrimaryIntent(Context context) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String package_name = StringDecoder.decode("",
                    "");
            String activity_name = StringDecoder.decode("",
                    "");
            intent.setClassName(package_name, activity_name);
            return intent;
        }
    }

    public static class PackageExtraIntents implements IntentProvider{

        @Override
        public Intent createSecondaryIntent(Context context) {
            return buildPackageExtraIntent(context);
        }

        @Override
        public Intent createPrimaryIntent(Context context) {
            return buildPackageExtraIntent(context);
        }

        public Intent buildPackageExtraIntent(Context context) {
            String action = StringDecoder.decode("",
                    "");
            Intent intent = new Intent(action);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(0);
            String category = StringDecoder.decode("",
                    "");
            intent.addCategory(category);
            String packageExtraKey = StringDecoder.decode("",
                    "");
            intent.putExtra(packageExtraKey, context.getPackageName());
            return intent;
        }

    }

    public static class LabelledIntents implements IntentProvider {
        private static Intent buildClassNameIntent() {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String package_name = StringDecoder.decode("",
                    "");
            String activity_name = StringDecoder.decode("",
                    "");
            intent.setClassName(package_name, activity_name);
            return intent;
        }

        @Override
        public Intent createSecondaryIntent(Context context) {
            String action = StringDecoder.decode("",
                    "");
            Intent intent = new Intent(action);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String packageExtraKey = StringDecoder.decode("",
                    "");
            intent.putExtra(packageExtraKey, context.getPackageName());
            String labelExtraKey = StringDecoder.decode("",
                    "");
            intent.putExtra(labelExtraKey, context.getApplicationInfo().loadLabel(context.getPackageManager()));
            return intent;
        }

        @Override
        public Intent createPrimaryIntent(Context context) {
            return buildClassNameIntent();
        }
    }

    public static class ComponentIntents implements IntentProvider{

        @Override
        public Intent createSecondaryIntent(Context context) {
            return null;
        }

        @Override
        public Intent createPrimaryIntent(Context context) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String component_package_name = StringDecoder.decode("",
                    "");
            String component_activity_name = StringDecoder.decode("",
                    "");
            ComponentName comp = new ComponentName(component_package_name, component_activity_name);
            intent.setComponent(comp);
            return intent;
        }
    }
}
