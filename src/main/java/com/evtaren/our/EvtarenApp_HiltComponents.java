/*
 * Sets up the Dagger component tree for the app, with a singleton root, an activity-retained
 * child, and activity, fragment, view, view-with-fragment, ViewModel and service components below
 * them. A parent can create a child only through a builder bound in one of the nested builder
 * modules, and that module names the child in its subcomponents list, so every child sees all of
 * its ancestors' bindings. Components must therefore be built from the top down: SingletonC first,
 * then ActivityRetainedC or ServiceC from it, then ActivityC or ViewModelC from the retained
 * component, and so on. Each ViewModel is listed twice, once as a KeyModule in ActivityRetainedC
 * and once as a BindsModule in ViewModelC.
 */
package com.evtaren.our;

import com.evtaren.our.di.DatabaseModule;
import com.evtaren.our.ui.auth.AuthViewModel_HiltModules;
import com.evtaren.our.ui.customer.CustomerDetailViewModel_HiltModules;
import com.evtaren.our.ui.customer.CustomerViewModel_HiltModules;
import com.evtaren.our.ui.customer.SupplierViewModel_HiltModules;
import com.evtaren.our.ui.dashboard.DashboardViewModel_HiltModules;
import com.evtaren.our.ui.finance.ExpenseViewModel_HiltModules;
import com.evtaren.our.ui.history.HistoryViewModel_HiltModules;
import com.evtaren.our.ui.product.PriceRecordViewModel_HiltModules;
import com.evtaren.our.ui.product.ProductViewModel_HiltModules;
import com.evtaren.our.ui.promo.PromoViewModel_HiltModules;
import com.evtaren.our.ui.purchase.PurchaseViewModel_HiltModules;
import com.evtaren.our.ui.report.RawMaterialUsageViewModel_HiltModules;
import com.evtaren.our.ui.report.ReportViewModel_HiltModules;
import com.evtaren.our.ui.settings.BackupViewModel_HiltModules;
import com.evtaren.our.ui.settings.SettingsViewModel_HiltModules;
import com.evtaren.our.ui.settings.UserManagementViewModel_HiltModules;
import com.evtaren.our.ui.setup.SetupViewModel_HiltModules;
import com.evtaren.our.ui.shift.ShiftViewModel_HiltModules;
import com.evtaren.our.ui.stok.AddStockViewModel_HiltModules;
import com.evtaren.our.ui.stok.RawMaterialViewModel_HiltModules;
import com.evtaren.our.ui.stok.StockAdjustmentViewModel_HiltModules;
import com.evtaren.our.ui.stok.StockHistoryViewModel_HiltModules;
import com.evtaren.our.ui.transaction.PreOrderViewModel_HiltModules;
import com.evtaren.our.ui.transaction.TransactionViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

// Hilt components

public final class EvtarenApp_HiltComponents {
    /**
     * The private constructor keeps this class from being instantiated from outside, because it
     * only groups the nested components and modules.
     */
    private EvtarenApp_HiltComponents() {
    }

    /**
     * Declares ActivityRetainedC as a child of the component that installs this module, which is
     * SingletonC. It also binds the child's Builder to the library's
     * ActivityRetainedComponentBuilder type, so library code can create it without naming the
     * concrete class.
     */
    @dagger.Module(subcomponents = ActivityRetainedC.class)
    interface ActivityRetainedCBuilderModule {
        @Binds
        ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
    }

    /**
     * Follows the same pattern for ActivityC. This module is installed in ActivityRetainedC, so
     * every activity component is a child of the retained component and can read its bindings,
     * including the ViewModel key modules.
     */
    @dagger.Module(subcomponents = ActivityC.class)
    interface ActivityCBuilderModule {
        @Binds
        ActivityComponentBuilder bind(ActivityC.Builder builder);
    }

    /**
     * Makes ViewC creatable from ActivityC, the component that installs this module, so a plain
     * view's parent is the activity component.
     */
    @dagger.Module(subcomponents = ViewC.class)
    interface ViewCBuilderModule {
        @Binds
        ViewComponentBuilder bind(ViewC.Builder builder);
    }

    /**
     * This module is installed in ActivityRetainedC next to the activity builder, so a ViewModel's
     * component sits under the retained component and not under any activity component.
     */
    @dagger.Module(subcomponents = ViewModelC.class)
    interface ViewModelCBuilderModule {
        @Binds
        ViewModelComponentBuilder bind(ViewModelC.Builder builder);
    }

    /**
     * Installed in ActivityC, so each fragment component sits directly under the component of its
     * host activity.
     */
    @dagger.Module(subcomponents = FragmentC.class)
    interface FragmentCBuilderModule {
        @Binds
        FragmentComponentBuilder bind(FragmentC.Builder builder);
    }

    /**
     * Installed in FragmentC and not in ActivityC, so a view-with-fragment component can only be
     * created where a fragment component already exists.
     */
    @dagger.Module(subcomponents = ViewWithFragmentC.class)
    interface ViewWithFragmentCBuilderModule {
        @Binds
        ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
    }

    /**
     * Installed in SingletonC, so service components sit directly under the root and no activity
     * or retained component is in their chain.
     */
    @dagger.Module(subcomponents = ServiceC.class)
    interface ServiceCBuilderModule {
        @Binds
        ServiceComponentBuilder bind(ServiceC.Builder builder);
    }

    @Component(modules = {
            ApplicationContextModule.class,
            DatabaseModule.class,
            HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
            ActivityRetainedCBuilderModule.class,
            ServiceCBuilderModule.class
    })
    @Singleton
    public abstract static class SingletonC implements EvtarenApp_GeneratedInjector,
            FragmentGetContextFix.FragmentGetContextFixEntryPoint,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
            ServiceComponentManager.ServiceComponentBuilderEntryPoint,
            SingletonComponent,
            GeneratedComponent {
    }

    /**
     * Child of SingletonC and parent of both ActivityC and ViewModelC, through the two builder
     * modules in its list. It holds every ViewModel's KeyModule together with the SavedStateHandle
     * and lifecycle modules. A new ViewModel needs its KeyModule added here and its BindsModule
     * added in ViewModelC, so the two lists must stay in step. The order of modules in the list
     * has no effect on how bindings are resolved.
     */
    @Subcomponent(modules = {
            AddStockViewModel_HiltModules.KeyModule.class,
            AuthViewModel_HiltModules.KeyModule.class,
            BackupViewModel_HiltModules.KeyModule.class,
            CustomerDetailViewModel_HiltModules.KeyModule.class,
            CustomerViewModel_HiltModules.KeyModule.class,
            DashboardViewModel_HiltModules.KeyModule.class,
            ExpenseViewModel_HiltModules.KeyModule.class,
            HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
            HiltWrapper_SavedStateHandleModule.class,
            HistoryViewModel_HiltModules.KeyModule.class,
            ActivityCBuilderModule.class,
            ViewModelCBuilderModule.class,
            PreOrderViewModel_HiltModules.KeyModule.class,
            PriceRecordViewModel_HiltModules.KeyModule.class,
            ProductViewModel_HiltModules.KeyModule.class,
            PromoViewModel_HiltModules.KeyModule.class,
            PurchaseViewModel_HiltModules.KeyModule.class,
            RawMaterialUsageViewModel_HiltModules.KeyModule.class,
            RawMaterialViewModel_HiltModules.KeyModule.class,
            ReportViewModel_HiltModules.KeyModule.class,
            SettingsViewModel_HiltModules.KeyModule.class,
            SetupViewModel_HiltModules.KeyModule.class,
            ShiftViewModel_HiltModules.KeyModule.class,
            StockAdjustmentViewModel_HiltModules.KeyModule.class,
            StockHistoryViewModel_HiltModules.KeyModule.class,
            SupplierViewModel_HiltModules.KeyModule.class,
            TransactionViewModel_HiltModules.KeyModule.class,
            UserManagementViewModel_HiltModules.KeyModule.class
    })
    @ActivityRetainedScoped
    public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
            GeneratedComponent {
        // SingletonC creates this component through this builder, which the library reaches as
        // ActivityRetainedComponentBuilder.
        @Subcomponent.Builder
        interface Builder extends ActivityRetainedComponentBuilder {
        }
    }

    /**
     * Per-activity component created from ActivityRetainedC. Its only injector supertype is
     * MainActivity_GeneratedInjector, so MainActivity is the one activity type it can inject. It
     * gives the activity the default ViewModel factories and can create FragmentC and ViewC
     * children through the two builder modules.
     */
    @Subcomponent(modules = {
            HiltWrapper_ActivityModule.class,
            HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
            FragmentCBuilderModule.class,
            ViewCBuilderModule.class
    })
    public abstract static class ActivityC implements MainActivity_GeneratedInjector,
            ActivityComponent,
            DefaultViewModelFactories.ActivityEntryPoint,
            HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
            FragmentComponentManager.FragmentComponentBuilderEntryPoint,
            ViewComponentManager.ViewComponentBuilderEntryPoint,
            GeneratedComponent {
        // ActivityRetainedC hands out this builder through its ActivityComponentBuilderEntryPoint
        // supertype.
        @Subcomponent.Builder
        interface Builder extends ActivityComponentBuilder {
        }
    }

    /**
     * Has no modules of its own, so a view injected here sees only the bindings it inherits from
     * ActivityC and the components above it.
     */
    @Subcomponent
    public abstract static class ViewC implements ViewComponent, GeneratedComponent {
        @Subcomponent.Builder
        interface Builder extends ViewComponentBuilder {
        }
    }

    /**
     * Per-fragment child of ActivityC that exposes the default ViewModel factories to fragments.
     * Because it installs the ViewWithFragmentC builder, views inside a fragment can get a
     * component that also sees fragment-level bindings.
     */
    @Subcomponent(modules = ViewWithFragmentCBuilderModule.class)
    public abstract static class FragmentC implements FragmentComponent,
            DefaultViewModelFactories.FragmentEntryPoint,
            ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
            GeneratedComponent {
        @Subcomponent.Builder
        interface Builder extends FragmentComponentBuilder {
        }
    }

    /**
     * Also has no modules of its own, so its bindings are whatever FragmentC, ActivityC and the
     * components above them provide.
     */
    @Subcomponent
    public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
        @Subcomponent.Builder
        interface Builder extends ViewWithFragmentComponentBuilder {
        }
    }

    /**
     * Per-ViewModel component created from ActivityRetainedC. It holds every ViewModel's
     * BindsModule together with the factory module, and the factory reaches the resulting
     * ViewModel providers through the ViewModelFactoriesEntryPoint supertype. Any binding that a
     * ViewModel here needs must come from these modules or from ActivityRetainedC and SingletonC
     * above it.
     */
    @Subcomponent(modules = {
            AddStockViewModel_HiltModules.BindsModule.class,
            AuthViewModel_HiltModules.BindsModule.class,
            BackupViewModel_HiltModules.BindsModule.class,
            CustomerDetailViewModel_HiltModules.BindsModule.class,
            CustomerViewModel_HiltModules.BindsModule.class,
            DashboardViewModel_HiltModules.BindsModule.class,
            ExpenseViewModel_HiltModules.BindsModule.class,
            HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
            HistoryViewModel_HiltModules.BindsModule.class,
            PreOrderViewModel_HiltModules.BindsModule.class,
            PriceRecordViewModel_HiltModules.BindsModule.class,
            ProductViewModel_HiltModules.BindsModule.class,
            PromoViewModel_HiltModules.BindsModule.class,
            PurchaseViewModel_HiltModules.BindsModule.class,
            RawMaterialUsageViewModel_HiltModules.BindsModule.class,
            RawMaterialViewModel_HiltModules.BindsModule.class,
            ReportViewModel_HiltModules.BindsModule.class,
            SettingsViewModel_HiltModules.BindsModule.class,
            SetupViewModel_HiltModules.BindsModule.class,
            ShiftViewModel_HiltModules.BindsModule.class,
            StockAdjustmentViewModel_HiltModules.BindsModule.class,
            StockHistoryViewModel_HiltModules.BindsModule.class,
            SupplierViewModel_HiltModules.BindsModule.class,
            TransactionViewModel_HiltModules.BindsModule.class,
            UserManagementViewModel_HiltModules.BindsModule.class
    })
    public abstract static class ViewModelC implements ViewModelComponent,
            HiltViewModelFactory.ViewModelFactoriesEntryPoint,
            GeneratedComponent {
        // ActivityRetainedC creates this component through this builder, which the binding in
        // ViewModelCBuilderModule exposes as ViewModelComponentBuilder.
        @Subcomponent.Builder
        interface Builder extends ViewModelComponentBuilder {
        }
    }

    /**
     * Has no modules, and ServiceCBuilderModule is installed in the root, so a service injected
     * here sees only the bindings from SingletonC.
     */
    @Subcomponent
    public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
        @Subcomponent.Builder
        interface Builder extends ServiceComponentBuilder {
        }
    }
}
