/*
 * Fills a lazy list with four sections in order: favourites, smart locations, recently connected
 * servers and recommended servers, each preceded by its own header item. The favourites and
 * recommended lists are sorted in place according to isAlphabetList, while in non-alphabetical
 * mode the favourites come from the view model's getFavList. Each row receives its whole section
 * list along with the navigation controller.
 */
package com.valtavo.fastestvpnservice.screens

import android.content.Context
import android.util.Log
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import kotlin.jvm.internal.Ref

/**
 * Implements the LazyListScope content lambda, so an instance can be passed wherever a list
 * builder block is expected, and favList is read through its element field on each invocation.
 */
internal class RecommendedListContent(
    private val favList: Ref.ObjectRef<ArrayList<Server>>,
    private val recommended: ArrayList<Server>?,
    private val context: Context,
    private val serverListViewModel: ServerListViewModel,
    private val navHostController: NavHostController
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        with(scope) {
            item {
                FavoritesHeader(context = context)
            }

            var favourites: List<Server> = ArrayList()

            // In alphabetical mode the list held by favList is sorted in place and reused, so the
            // holder's list is reordered too; otherwise the view model's result is used without
            // sorting here.
            favourites = favList.element.let { sortedFav ->
                Log.d(
                    "test_fav_lang",
                    "SLS .let"
                )
                if (isAlphabetList.value) {
                    Log.d(
                        "test_fav_lang",
                        "SLS isAlphabetList"
                    )
                    // Lists with zero or one server are left untouched because there is nothing to
                    // reorder.
                    if (sortedFav.size > 1)
                        sortedFav.sortWith(FavoritesSortByComparator())
                    sortedFav
                } else {
                    Log.d(
                        "test_fav_lang",
                        "SLS else"
                    )
                    serverListViewModel.liveDataGetFavList.value

                    serverListViewModel.getFavList()
                }
            }

            // Each row is given the same favourites list the section was built from, so rows and
            // section agree on contents.
            items(favourites) { server ->
                FavoriteItemRow(
                    data = server,
                    favList = favourites,
                    navController = navHostController
                )
            }

            item {
                SmartLocationHeader(context)
            }
            items(smartLocationListGlobal) { server ->
                SmartLocationItemRow(
                    data = server,
                    smartLocationList = smartLocationListGlobal,
                    navController = navHostController
                )
            }

            item {
                RecentHeader(context = context)
            }

            // When recentlyConnectedServer is null, only the Recent header is emitted and no rows
            // follow it.
            serverListViewModelSplash.recentlyConnectedServer?.let {
                items(it) { server ->
                    RecentItemRow(
                        data = server,
                        recentlyConnectedServer = it,
                        navController = navHostController
                    )
                }
            }

            item {
                RecommendedHeader(context = context)
            }

            // A non-null recommended list is the same object as this one, so the in-place sort
            // below shows up here; a null list yields a header with no rows.
            val recommendedList = recommended ?: ArrayList()
            // Sorts the recommended list in place: alphabetically, or descending otherwise
            recommended?.let { sortedRecommended ->
                if (isAlphabetList.value) {
                    if (sortedRecommended.size > 1)
                        sortedRecommended.sortWith(RecommendedSortByComparator())
                } else {
                    if (sortedRecommended.size > 1)
                        sortedRecommended.sortWith(RecommendedSortByDescendingComparator())
                }
                sortedRecommended
            }
            items(recommendedList) { server ->
                RecommendedItemRow(
                    data = server,
                    recommendedList = recommendedList,
                    navController = navHostController
                )
            }
        }
    }
}
